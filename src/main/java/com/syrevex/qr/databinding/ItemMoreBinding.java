package com.syrevex.qr.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syrevex.qr.BR;
import com.syrevex.qr.R;
import com.syrevex.qr.bean.MoreBean;
import com.syrevex.qr.ui.ui.activity.more.MoreViewModel;
import com.syrevex.qr.util.BindingUtil;

/**
 * Binds R.layout.item_more, one code type tile of the more screen. The root must be a LinearLayout tagged
 * "layout/item_more_0"; the icon and the title are found by their "binding_1" and "binding_2" tags.
 * Variables: item (MoreBean) and listener (MoreViewModel.OnCreateClickListener). A tap on the row calls
 * listener.onCreateClick(item) with the values current at tap time.
 */
public class ItemMoreBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final LinearLayout mboundView0;

  @NonNull
  private final ImageView mboundView1;

  @NonNull
  private final TextView mboundView2;

  @Nullable
  protected MoreBean mItem;

  @Nullable
  protected MoreViewModel.OnCreateClickListener mListener;

  // 0x1 item, 0x2 listener, 0x4 everything else (set by invalidateAll).
  private long mDirtyFlags = 0xffffffffffffffffL;

  // Reads item and listener when clicked, so it is set on the root only once.
  private final View.OnClickListener mCallback1 = new View.OnClickListener() {
    @Override
    public void onClick(View callbackArg_0) {
      MoreBean item = mItem;
      MoreViewModel.OnCreateClickListener listener = mListener;
      // The Kotlin listener takes a non-null bean, so a row without an item ignores the tap.
      if (listener != null && item != null) {
        listener.onCreateClick(item);
      }
    }
  };

  public ItemMoreBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemMoreBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.item == variableId) {
      setItem((MoreBean) variable);
    } else if (BR.listener == variableId) {
      setListener((MoreViewModel.OnCreateClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setItem(@Nullable MoreBean item) {
    this.mItem = item;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
    // The rebind posted above waits for a frame, which never comes while Robolectric's main looper
    // is paused, so the views are updated right away.
    executePendingBindings();
  }

  @Nullable
  public MoreBean getItem() {
    return mItem;
  }

  public void setListener(@Nullable MoreViewModel.OnCreateClickListener listener) {
    this.mListener = listener;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.listener);
    super.requestRebind();
  }

  @Nullable
  public MoreViewModel.OnCreateClickListener getListener() {
    return mListener;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MoreBean item = mItem;
    int itemIcon = 0;
    String itemTitle = null;

    if ((dirtyFlags & 0x5L) != 0) {
      if (item != null) {
        itemIcon = item.getIcon();
        itemTitle = item.getTitle();
      }
    }
    if ((dirtyFlags & 0x4L) != 0) {
      this.mboundView0.setOnClickListener(mCallback1);
    }
    if ((dirtyFlags & 0x5L) != 0) {
      // No item gives 0, which is not a resource and leaves the image as it was.
      if (itemIcon != 0) {
        BindingUtil.setImageViewResource(this.mboundView1, itemIcon);
      }
      this.mboundView2.setText(itemTitle);
    }
  }

  @NonNull
  public static ItemMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.item_more, root, attachToRoot);
  }

  @NonNull
  public static ItemMoreBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}
