/*
 * Translates among the app's data-binding layouts, their root tags, their binding classes and the
 * names of binding variables. getDataBinder turns an R.layout id into a local number from 1 to 6
 * through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the tag expected
 * for that layout and builds the matching binding. getLayoutId goes the other way, from a root tag
 * to an R.layout id, and convertBrIdToString turns a BR id into its name. The two tables used by
 * those methods sit in nested holder classes, so each table is built only when its method first
 * touches it.
 */
package com.syrevex.qr;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syrevex.qr.databinding.ActivityMoreBinding;
import com.syrevex.qr.databinding.FragmentHomeBinding;
import com.syrevex.qr.databinding.FragmentMeBinding;
import com.syrevex.qr.databinding.ItemHomeCreateBinding;
import com.syrevex.qr.databinding.ItemMeBinding;
import com.syrevex.qr.databinding.ItemMoreBinding;

import java.util.HashMap;

/**
 * Maps the app's data-binding layouts to their binding classes. A layout qualifies only when its
 * root carries the tag "layout/NAME_0"; plain view-binding layouts such as activity_main are not
 * listed and make DataBindingUtil return null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a key it does not hold, so 0
   * means "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYMORE = 1;

  private static final int LAYOUT_FRAGMENTHOME = 2;

  private static final int LAYOUT_FRAGMENTME = 3;

  private static final int LAYOUT_ITEMHOMECREATE = 4;

  private static final int LAYOUT_ITEMME = 5;

  private static final int LAYOUT_ITEMMORE = 6;

  // R.layout values are looked up once here, so the switch below works on fixed local numbers
  // whether or not the R fields are compile-time constants.
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_more, LAYOUT_ACTIVITYMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_me, LAYOUT_FRAGMENTME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_create, LAYOUT_ITEMHOMECREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_me, LAYOUT_ITEMME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_more, LAYOUT_ITEMMORE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id outside the table, such as activity_main's, gives 0, skips the switch and ends
    // in the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Once the layout id has matched, a view without any tag is an error and throws; it does not
      // fall through to the null return.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_ACTIVITYMORE: {
          // The literal's equals is called, so a tag of any type is compared safely. A view from
          // another layout passed with activity_more's id fails here and throws below.
          if ("layout/activity_more_0".equals(tag)) {
            return new ActivityMoreBinding(component, view);
          }
          throw new IllegalArgumentException(
              "The tag for activity_more is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBinding(component, view);
          }
          throw new IllegalArgumentException(
              "The tag for fragment_home is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTME: {
          if ("layout/fragment_me_0".equals(tag)) {
            return new FragmentMeBinding(component, view);
          }
          throw new IllegalArgumentException(
              "The tag for fragment_me is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMHOMECREATE: {
          if ("layout/item_home_create_0".equals(tag)) {
            return new ItemHomeCreateBinding(component, view);
          }
          throw new IllegalArgumentException(
              "The tag for item_home_create is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMME: {
          if ("layout/item_me_0".equals(tag)) {
            return new ItemMeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_me is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMMORE: {
          if ("layout/item_more_0".equals(tag)) {
            return new ItemMoreBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_more is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids that are not in the table; every matched id either returns a
    // binding or throws.
    return null;
  }

  /**
   * No layout here uses a merge root, so a multi-view binding is never needed.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the same "no layout" value used by
    // getDataBinder's lookup.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Any id other than 0 to 3 has no entry, so the result is null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Keyed by BR value; for example BR.viewModel, which is 3, maps to "viewModel".
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.item, "item");
      sKeys.put(BR.listener, "listener");
      sKeys.put(BR.viewModel, "viewModel");
    }
  }

  /**
   * Maps each root tag that getDataBinder accepts back to its R.layout id; for example
   * "layout/item_me_0" gives R.layout.item_me.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_more_0", R.layout.activity_more);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_me_0", R.layout.fragment_me);
      sKeys.put("layout/item_home_create_0", R.layout.item_home_create);
      sKeys.put("layout/item_me_0", R.layout.item_me);
      sKeys.put("layout/item_more_0", R.layout.item_more);
    }
  }
}
