package com.syrevex.qr.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syrevex.qr.BR;
import com.syrevex.qr.R;
import com.syrevex.qr.bean.MoreBean;
import com.syrevex.qr.ui.ui.activity.more.MoreViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * Binds R.layout.activity_more. The root must be tagged "layout/activity_more_0". The two grids
 * have no ids and are found by their tags: "binding_1" shows viewModel.items and "binding_2"
 * shows viewModel.itemExtals, both through viewModel.itemBinding. Variable: viewModel
 * (MoreViewModel).
 */
public class ActivityMoreBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Index 0 is the root and 1 and 2 the tagged grids; the view with an id follows.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.back, 3);
  }

  @NonNull
  public final ImageView back;

  @NonNull
  private final RecyclerView mboundView1;

  @NonNull
  private final RecyclerView mboundView2;

  @Nullable
  protected MoreViewModel mViewModel;

  // 0x1 viewModel, 0x2 everything else (set by invalidateAll).
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityMoreBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ActivityMoreBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0);
    this.back = (ImageView) bindings[3];
    this.mboundView1 = (RecyclerView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (RecyclerView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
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
    if (BR.viewModel == variableId) {
      setViewModel((MoreViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable MoreViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
    // The rebind posted above waits for a frame, which never comes while Robolectric's main looper
    // is paused, so the adapters are attached right away.
    executePendingBindings();
  }

  @Nullable
  public MoreViewModel getViewModel() {
    return mViewModel;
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
    MoreViewModel viewModel = mViewModel;
    ItemBinding<MoreBean> viewModelItemBinding = null;
    ObservableList<MoreBean> viewModelItems = null;
    ObservableList<MoreBean> viewModelItemExtals = null;

    if ((dirtyFlags & 0x3L) != 0) {
      if (viewModel != null) {
        viewModelItemBinding = viewModel.getItemBinding();
        viewModelItems = viewModel.getItems();
        viewModelItemExtals = viewModel.getItemExtals();
      }
      // Each grid gets its own adapter, and each adapter follows later changes to its observable
      // list by itself, so entries added by initItem after this call still show.
      BindingRecyclerViewAdapters.setAdapter(this.mboundView1, viewModelItemBinding,
          viewModelItems, null, null, null, null);
      BindingRecyclerViewAdapters.setAdapter(this.mboundView2, viewModelItemBinding,
          viewModelItemExtals, null, null, null, null);
    }
  }

  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.activity_more, root, attachToRoot);
  }

  @NonNull
  public static ActivityMoreBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}
