/*
 * View binding for the create screen. inflate builds the activity_create tree. bind looks up
 * adContainer, cancel, container, create and title in that order and stops at the first one that
 * is absent. The found views are kept in final fields, and getRoot returns the root cast to
 * LinearLayout. Nothing is cached between calls, so each bind searches the tree again.
 */
package com.syrevex.qr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrevex.qr.R;

/**
 * Binds R.layout.activity_create. The root must be a vertical LinearLayout; the form rows are added
 * to container.
 */
public final class ActivityCreateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Button create;

  @NonNull
  public final TextView title;

  private ActivityCreateBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull TextView cancel, @NonNull LinearLayout container, @NonNull Button create,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.cancel = cancel;
    this.container = container;
    this.create = create;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false; otherwise addView below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so the throw below names the first missing view.
    int id;
    missingId: {
      id = R.id.adContainer;
      // The lookup gives null when no child has the id. A child that has the id but is not a
      // FrameLayout fails the assignment with ClassCastException and does not reach the missing-id
      // path.
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.create;
      Button create = ViewBindings.findChildViewById(rootView, id);
      if (create == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root cast requires the layout's root to
      // be a LinearLayout.
      return new ActivityCreateBinding((LinearLayout) rootView, adContainer, cancel, container,
          create, title);
    }
    // For example, if create is absent, id still holds R.id.create here, so the message names
    // create, and title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
