package com.syrevex.qr.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syrevex.qr.BR;
import com.syrevex.qr.R;
import com.syrevex.qr.bean.MeBean;
import com.syrevex.qr.ui.ui.me.MeViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * Binds R.layout.fragment_me. The root must be tagged "layout/fragment_me_0"; the menu list has no
 * id and is found by its "binding_1" tag. Variable: viewModel (MeViewModel), whose items are shown
 * in that list through its itemBinding.
 */
public class FragmentMeBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final RecyclerView mboundView1;

  @Nullable
  protected MeViewModel mViewModel;

  // 0x1 viewModel, 0x2 everything else (set by invalidateAll).
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentMeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private FragmentMeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView1 = (RecyclerView) bindings[1];
    this.mboundView1.setTag(null);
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
      setViewModel((MeViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable MeViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
    // The rebind posted above waits for a frame, which never comes while Robolectric's main looper
    // is paused, so the adapter is attached right away.
    executePendingBindings();
  }

  @Nullable
  public MeViewModel getViewModel() {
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
    MeViewModel viewModel = mViewModel;
    ItemBinding<MeBean> viewModelItemBinding = null;
    ObservableList<MeBean> viewModelItems = null;

    if ((dirtyFlags & 0x3L) != 0) {
      if (viewModel != null) {
        viewModelItemBinding = viewModel.getItemBinding();
        viewModelItems = viewModel.getItems();
      }
      // The adapter follows later changes to the observable list by itself, so rows added by
      // MeViewModel.init after this call still show. A null item binding removes the adapter.
      BindingRecyclerViewAdapters.setAdapter(this.mboundView1, viewModelItemBinding,
          viewModelItems, null, null, null, null);
    }
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_me, root, attachToRoot);
  }

  @NonNull
  public static FragmentMeBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}
