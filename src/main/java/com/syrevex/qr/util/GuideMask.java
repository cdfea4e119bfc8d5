/*
 * Lays a dimmed, full-window layer over an activity with a rounded opening that shows the target
 * view through it, and optionally places a layout just below that opening. All settings live in
 * Builder; show() attaches the layer to the decor view, and dismiss() detaches it, stores the flag
 * and then calls the listener. The opening is recomputed on every draw and layout, so it follows
 * the target's current position.
 */
package com.syrevex.qr.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SPStaticUtils;

/**
 * A dimmed layer over the activity with a rounded opening around the target view and the mask
 * layout below it. A tap dismisses it and stores "isMask" as false, so the guide shows until the
 * user has seen it once.
 */
public class GuideMask {

    public interface OnDismissListener {
        void onDismiss();
    }

    private final Builder builder;
    private FrameLayout layer;
    private OnDismissListener onDismissListener;

    private GuideMask(Builder builder) {
        this.builder = builder;
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public void show() {
        // The decor view: HomeFragment shows the guide while the activity's layout is inflated,
        // and setContentView then empties android.R.id.content.
        final ViewGroup content = (ViewGroup) builder.activity.getWindow().getDecorView();
        layer = new FrameLayout(builder.activity) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void dispatchDraw(Canvas canvas) {
                // The offscreen layer is what lets CLEAR cut a transparent hole in the dim alone,
                // instead of erasing the window content below it.
                int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
                canvas.drawColor(builder.bgColor);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                // A fenceRadius of 0 gives square corners.
                canvas.drawRoundRect(fence(this), builder.fenceRadius, builder.fenceRadius, paint);
                paint.setXfermode(null);
                canvas.restoreToCount(save);
                // Children are drawn after the layer is restored, so the mask layout sits above
                // the dim and is not cut by the opening.
                super.dispatchDraw(canvas);
            }
        };
        layer.setWillNotDraw(false);
        // Being clickable, the layer takes every tap, so views below, even inside the opening, get
        // none; any tap dismisses.
        layer.setClickable(true);
        layer.setOnClickListener(v -> dismiss());
        // maskLayout 0 means no layout: only the dim and its opening are shown.
        if (builder.maskLayout != 0) {
            final View mask = LayoutInflater.from(builder.activity).inflate(builder.maskLayout, layer, false);
            layer.addView(mask);
            // The opening's bottom is only right after the layer has been laid out, so the mask is
            // moved on each layout. Example: target top 200, height 100, bottom padding 10 puts
            // the mask's top at 310.
            layer.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) ->
                    mask.setTranslationY(fence(layer).bottom));
        }
        content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return layer != null && layer.getParent() != null;
    }

    public void dismiss() {
        // A second dismiss does nothing, so the listener fires at most once per shown layer.
        if (!isShowing()) {
            return;
        }
        ((ViewGroup) layer.getParent()).removeView(layer);
        // The flag is written before the listener runs, so the listener already sees it cleared.
        SPStaticUtils.put("isMask", false);
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    /**
     * The target's bounds in the layer, widened by the fence padding.
     */
    private RectF fence(View layer) {
        // Both positions are in window coordinates, and subtracting the layer's origin gives the
        // target in layer coordinates. Example: target at (40, 300), size 100x50, layer at (0, 0),
        // padding 8 on each side gives (32, 292, 148, 358).
        int[] target = new int[2];
        int[] origin = new int[2];
        builder.targetView.getLocationInWindow(target);
        layer.getLocationInWindow(origin);
        float left = target[0] - origin[0];
        float top = target[1] - origin[1];
        return new RectF(left - builder.padding[0], top - builder.padding[1],
                left + builder.targetView.getWidth() + builder.padding[2],
                top + builder.targetView.getHeight() + builder.padding[3]);
    }

    public static class Builder {
        private Activity activity;
        private View targetView;
        private int bgColor;
        private int maskLayout;
        /**
         * Pixels, in the order left, top, right, bottom; all zero makes the opening hug the
         * target.
         */
        private final int[] padding = new int[4];
        private int fenceRadius;

        /**
         * Only an Activity context is kept; for any other context, setMaskActivity must supply the
         * activity before show().
         */
        public Builder(Context context) {
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
        }

        public Builder setMaskActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setTargetView(View targetView) {
            this.targetView = targetView;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setMaskLayout(int maskLayout) {
            this.maskLayout = maskLayout;
            return this;
        }

        public Builder setFencePadding(int left, int top, int right, int bottom) {
            padding[0] = left;
            padding[1] = top;
            padding[2] = right;
            padding[3] = bottom;
            return this;
        }

        public Builder setFenceRadius(int fenceRadius) {
            this.fenceRadius = fenceRadius;
            return this;
        }

        public GuideMask build() {
            return new GuideMask(this);
        }
    }
}
