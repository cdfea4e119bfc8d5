/*
 * Gives typed access to the views of the screen showing a generated code: the ad container, the
 * back text, the qr image and the save and share buttons. Both inflate overloads inflate the
 * layout and pass its root to bind. bind resolves the five views in order and either builds the
 * binding or throws.
 */
package com.syrevex.qr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Binds R.layout.activity_result_create. The root must be a LinearLayout; qr shows the generated
 * code.
 */
public final class ActivityResultCreateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final TextView back;

  @NonNull
  public final ImageView qr;

  @NonNull
  public final Button save;

  @NonNull
  public final Button share;

  private ActivityResultCreateBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull TextView back, @NonNull ImageView qr,
      @NonNull Button save, @NonNull Button share) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.back = back;
    this.qr = qr;
    this.save = save;
    this.share = share;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResultCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and does not attach, so the returned root is detached and its layout_
    // attributes go unresolved until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResultCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, because the addView below does
    // the attaching. A null parent with attachToParent true ends in a NullPointerException there.
    View root = inflater.inflate(R.layout.activity_result_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResultCreateBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so the throw below names the first missing view.
    int id;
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

      id = R.id.qr;
      ImageView qr = ViewBindings.findChildViewById(rootView, id);
      if (qr == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.share;
      Button share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      // This line runs only when every lookup above returned a view. The fields are final and set
      // once, so a binding never holds a null view.
      return new ActivityResultCreateBinding((LinearLayout) rootView, adContainer, back, qr, save,
          share);
    }
    // getResourceName gives the package, type and entry name of the id, so the message names the
    // missing view rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
