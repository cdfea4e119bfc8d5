/*
 * View binding for the about screen. inflate builds the about_activity tree. bind then finds back
 * and textView8 by id and fails with the first id it cannot find. getRoot returns the view given
 * to bind, cast to ConstraintLayout.
 */
package com.syrevex.qr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrevex.qr.R;

/**
 * Binds R.layout.about_activity. The root must be a ConstraintLayout holding the back control and
 * the version line textView8.
 */
public final class AboutActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView back;

  @NonNull
  public final TextView textView8;

  private AboutActivityBinding(@NonNull ConstraintLayout rootView, @NonNull TextView back,
      @NonNull TextView textView8) {
    this.rootView = rootView;
    this.back = back;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by addView below, so parent must not be
    // null when attachToParent is true.
    View root = inflater.inflate(R.layout.about_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutActivityBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so the throw below names the first missing view.
    int id;
    // This is a labelled block: each break jumps to the throw with id still set, while reaching
    // the return means every lookup succeeded.
    missingId: {
      id = R.id.back;
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new AboutActivityBinding((ConstraintLayout) rootView, back, textView8);
    }
    // getResourceName gives the package:id/name form, which makes the exception message easy to
    // trace to the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
