/*
 * View binding for activity_detail. bind finds button, checkBox and privacy under the root and
 * stores them in final fields. inflate either returns the tree detached or adds it to the given
 * parent. The fields are fixed at construction, so a rebuilt view tree needs a new bind call.
 */
package com.syrevex.qr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrevex.qr.R;

/**
 * Binds R.layout.activity_detail, the first-run agreement screen. The root must be a LinearLayout.
 */
public final class ActivityDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView privacy;

  private ActivityDetailBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull CheckBox checkBox, @NonNull TextView privacy) {
    this.rootView = rootView;
    this.button = button;
    this.checkBox = checkBox;
    this.privacy = privacy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own top view, which bind needs; the
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so the throw below names the first missing view.
    int id;
    missingId: {
      id = R.id.button;
      // Each lookup searches the root's children and their subtrees, so an id set on rootView
      // itself is never matched.
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.checkBox;
      // If both checkBox and privacy are absent, only checkBox is reported, because the lookups
      // stop at the first gap.
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      // The root cast means a root that is not a LinearLayout fails here with ClassCastException,
      // even after all three children were found.
      return new ActivityDetailBinding((LinearLayout) rootView, button, checkBox, privacy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
