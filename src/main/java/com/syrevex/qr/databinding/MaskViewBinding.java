/*
 * Wraps the mask_view layout, which exposes no child views, so the binding holds only its
 * ConstraintLayout root. inflate builds the tree and bind wraps it.
 */
package com.syrevex.qr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.syrevex.qr.R;

public final class MaskViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private MaskViewBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaskViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaskViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mask_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaskViewBinding bind(@NonNull View rootView) {
    // With no child lookups there is no labeled missing-ID path. The only check is on the root
    // itself, which throws with the message "rootView" when null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MaskViewBinding((ConstraintLayout) rootView);
  }
}
