package com.syrevex.qr.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.syrevex.qr.BR;
import com.syrevex.qr.R;
import com.syrevex.qr.bean.CreatCodeBean;
import com.syrevex.qr.ui.ui.home.HomeViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * Binds R.layout.fragment_home. The root must be a ConstraintLayout tagged
 * "layout/fragment_home_0". Views with ids become the public fields; the grid of create tiles has
 * no id and is found by its "binding_1" tag. Variable: viewModel (HomeViewModel), whose items are
 * shown in that grid through its itemBinding.
 */
public class FragmentHomeBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Index 0 is the root and 1 the tagged grid; the views with ids follow.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cs, 2);
    sViewsWithIds.put(R.id.imageView11, 3);
    sViewsWithIds.put(R.id.switchButton, 4);
    sViewsWithIds.put(R.id.lottie, 5);
    sViewsWithIds.put(R.id.textView10, 6);
    sViewsWithIds.put(R.id.imageView, 7);
    sViewsWithIds.put(R.id.textView4, 8);
    sViewsWithIds.put(R.id.history, 9);
  }

  @NonNull
  public final ConstraintLayout cs;

  @NonNull
  public final RecyclerView history;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final ImageView switchButton;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView4;

  @NonNull
  private final RecyclerView mboundView1;

  @Nullable
  protected HomeViewModel mViewModel;

  // 0x1 viewModel, 0x2 everything else (set by invalidateAll).
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentHomeBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private FragmentHomeBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0);
    this.cs = (ConstraintLayout) bindings[2];
    this.history = (RecyclerView) bindings[9];
    this.imageView = (ImageView) bindings[7];
    this.imageView11 = (ImageView) bindings[3];
    this.lottie = (LottieAnimationView) bindings[5];
    this.switchButton = (ImageView) bindings[4];
    this.textView10 = (TextView) bindings[6];
    this.textView4 = (TextView) bindings[8];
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
      setViewModel((HomeViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable HomeViewModel viewModel) {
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
  public HomeViewModel getViewModel() {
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
    HomeViewModel viewModel = mViewModel;
    ItemBinding<CreatCodeBean> viewModelItemBinding = null;
    ObservableList<CreatCodeBean> viewModelItems = null;

    if ((dirtyFlags & 0x3L) != 0) {
      if (viewModel != null) {
        viewModelItemBinding = viewModel.getItemBinding();
        viewModelItems = viewModel.getItems();
      }
      // The adapter follows later changes to the observable list by itself. A null item binding
      // removes the adapter.
      BindingRecyclerViewAdapters.setAdapter(this.mboundView1, viewModelItemBinding,
          viewModelItems, null, null, null, null);
    }
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_home, root, attachToRoot);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}
