/*
 * Binds the mask layout, holding its ConstraintLayout root and a Lottie animation view. inflate
 * creates the tree from R.layout.mask and hands it to bind, which resolves the child and builds
 * the holder.
 */
package com.syrevex.qr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.syrevex.qr.R;

public final class MaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView guideAnim;

  private MaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView guideAnim) {
    this.rootView = rootView;
    this.guideAnim = guideAnim;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater use the parent's layout params without
    // attaching; attachment happens separately, and only when requested.
    View root = inflater.inflate(R.layout.mask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaskBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guide_anim;
      LottieAnimationView guideAnim = ViewBindings.findChildViewById(rootView, id);
      if (guideAnim == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new MaskBinding((ConstraintLayout) rootView, guideAnim);
    }
    // Reached only by the break above; the resource name of the missing ID goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
