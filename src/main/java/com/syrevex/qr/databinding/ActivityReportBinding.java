/*
 * Gives typed access to the report screen's views: the ad container, the back text, the big and
 * small state images and the state text. Both inflate overloads inflate the layout and pass its
 * root to bind. bind looks the five views up under that root in a fixed order and builds the
 * binding only when every lookup succeeds; any gap ends in an exception instead.
 */
package com.syrevex.qr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrevex.qr.R;

/**
 * Binds R.layout.activity_report. The root must be a LinearLayout; all five child views are
 * required.
 */
public final class ActivityReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final TextView back;

  @NonNull
  public final ImageView stateBig;

  @NonNull
  public final ImageView stateSmall;

  @NonNull
  public final TextView stateText;

  private ActivityReportBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull TextView back, @NonNull ImageView stateBig, @NonNull ImageView stateSmall,
      @NonNull TextView stateText) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.back = back;
    this.stateBig = stateBig;
    this.stateSmall = stateSmall;
    this.stateText = stateText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout given to bind, whether it came from inflate or from the caller.
    return rootView;
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root take that parent's layout
    // params. The addView below then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so the throw below names the first missing view.
    int id;
    // Each failed lookup breaks out of this block past the return. For example, if adContainer and
    // back are found but stateBig is not, id still holds R.id.stateBig when the throw is reached.
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.back;
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.stateBig;
      ImageView stateBig = ViewBindings.findChildViewById(rootView, id);
      if (stateBig == null) {
        break missingId;
      }

      id = R.id.stateSmall;
      ImageView stateSmall = ViewBindings.findChildViewById(rootView, id);
      if (stateSmall == null) {
        break missingId;
      }

      id = R.id.stateText;
      TextView stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a LinearLayout, even when all five
      // children are present.
      return new ActivityReportBinding((LinearLayout) rootView, adContainer, back, stateBig,
          stateSmall, stateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
