/*
 * Gives typed access to the views of the screen showing a scan result: the ad container, the back,
 * content and time texts, and the copy, openUrl and share buttons. Both inflate overloads inflate
 * the layout and pass its root to bind. bind resolves the seven views in a fixed order under the
 * root. It builds the binding through the private constructor only when all seven are found, and
 * otherwise throws.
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
 * Binds R.layout.activity_result_scan. The root must be a LinearLayout; all seven child views are
 * required.
 */
public final class ActivityResultScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final TextView back;

  @NonNull
  public final TextView content;

  @NonNull
  public final Button copy;

  @NonNull
  public final Button openUrl;

  @NonNull
  public final Button share;

  @NonNull
  public final TextView time;

  /**
   * The constructor is private, so bind is the only way in, and bind passes only views it has
   * checked are non-null.
   */
  private ActivityResultScanBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull TextView back, @NonNull TextView content,
      @NonNull Button copy, @NonNull Button openUrl, @NonNull Button share,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.back = back;
    this.content = content;
    this.copy = copy;
    this.openUrl = openUrl;
    this.share = share;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResultScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResultScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added afterwards, so when attachToParent is true the
    // parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.activity_result_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResultScanBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so the throw below names the first missing view.
    int id;
    // The lookups run in field order and stop at the first miss. If the first four views are found
    // but openUrl is not, the block is left with id set to R.id.openUrl, and share and time are
    // never looked up.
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

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.copy;
      Button copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.openUrl;
      Button openUrl = ViewBindings.findChildViewById(rootView, id);
      if (openUrl == null) {
        break missingId;
      }

      id = R.id.share;
      Button share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. findChildViewById searches only below the
      // root, so the root itself is never one of the seven views.
      return new ActivityResultScanBinding((LinearLayout) rootView, adContainer, back, content,
          copy, openUrl, share, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
