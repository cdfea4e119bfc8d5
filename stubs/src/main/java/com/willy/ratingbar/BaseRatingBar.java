// Stand-in for a star rating bar library (not served by any registry here): only the members the app calls.
// A horizontal LinearLayout of 5 clickable ImageViews (children 0..4 are stars 1..5), drawn as plain
// star shapes: gold when filled, grey when empty. No custom XML attributes.
// To simulate a user tap on star i (1..5): getChildAt(i - 1).performClick(); the rating becomes i and
// the listener hears fromUser = true. setRating(float) tells the listener with fromUser = false.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class BaseRatingBar extends LinearLayout {
    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    private static final int STARS = 5;
    private static final int FILLED = Color.parseColor("#FFC107");
    private static final int EMPTY = Color.parseColor("#DDDDDD");

    private float rating;
    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int sizePx = Math.round(32 * context.getResources().getDisplayMetrics().density);
        for (int i = 1; i <= STARS; i++) {
            final int star = i;
            ImageView view = new ImageView(context);
            view.setClickable(true);
            view.setContentDescription("star " + star);
            view.setOnClickListener(v -> change(star, true));
            addView(view, new LayoutParams(sizePx, sizePx));
        }
        refresh();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        change(rating, false);
    }

    private void change(float value, boolean fromUser) {
        rating = Math.max(0f, Math.min(STARS, value));
        refresh();
        if (listener != null) listener.onRatingChange(this, rating, fromUser);
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            boolean filled = rating >= i + 0.5f;
            ((ImageView) getChildAt(i)).setImageDrawable(star(filled ? FILLED : EMPTY));
        }
    }

    private static ShapeDrawable star(int color) {
        Path path = new Path();
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = (k % 2 == 0) ? 50f : 20f;
            float x = 50f + (float) (r * Math.cos(angle));
            float y = 52f + (float) (r * Math.sin(angle));
            if (k == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        path.close();
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 100f, 100f));
        drawable.getPaint().setColor(color);
        // ImageView draws nothing for a drawable without an intrinsic size.
        drawable.setIntrinsicWidth(100);
        drawable.setIntrinsicHeight(100);
        return drawable;
    }
}
