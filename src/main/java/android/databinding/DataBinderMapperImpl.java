/*
 * Maps Android layout resource IDs and root-view tags to the binding classes generated for them.
 * The single-view getDataBinder first checks that the ID is one of InnerLayoutIdLookup's values.
 * It then reads the view's tag and builds the matching binding only when that tag equals the
 * expected "layout/<name>_0" string. getLayoutId does the reverse, from tag to ID, through the
 * same map, and convertBrIdToString indexes a small array of variable names. Both lookup tables
 * are static, filled once when their holder class is first used, and only read by the code here.
 */
package android.databinding;

import android.view.View;

import com.jalrilio.library.databinding.ItemPickBinding;
import com.jalrilio.library.databinding.LayoutDialogTipBinding;
import com.jalrilio.library.databinding.ViewHorizontalpickerBinding;
import com.jalrilio.library.databinding.ViewLevelBinding;
import com.jalrilio.moza.R;
import com.jalrilio.moza.databinding.ActivityCalibrationBinding;
import com.jalrilio.moza.databinding.ActivityFirmwareupdateBinding;
import com.jalrilio.moza.databinding.ActivityNavigationBinding;
import com.jalrilio.moza.databinding.ActivityPreferencesBinding;
import com.jalrilio.moza.databinding.ActivityTimelapseplusBinding;
import com.jalrilio.moza.databinding.ActivityTimelapserunningBinding;
import com.jalrilio.moza.databinding.ActivityTimelapsesettingBinding;
import com.jalrilio.moza.databinding.FragmentDeviceBinding;
import com.jalrilio.moza.databinding.FragmentHomeBinding;
import com.jalrilio.moza.databinding.FragmentWelcomeBinding;
import com.jalrilio.moza.databinding.ItemMenuBinding;
import com.jalrilio.moza.databinding.ItemPreferences1Binding;
import com.jalrilio.moza.databinding.ItemPreferences2Binding;
import com.jalrilio.moza.databinding.ItemPreferences3Binding;
import com.jalrilio.moza.databinding.ItemPreferences4Binding;
import com.jalrilio.moza.databinding.ItemPreferences5Binding;
import com.jalrilio.moza.databinding.ItemPreferences6Binding;
import com.jalrilio.moza.databinding.ItemPreferences7Binding;
import com.jalrilio.moza.databinding.ItemSearchBinding;
import com.jalrilio.moza.databinding.LayoutTimelapseplusPathBinding;
import com.jalrilio.moza.databinding.LayoutTimelapseplusSetBinding;
import com.jalrilio.moza.databinding.LayoutTimelapseplusSettingLiteBinding;
import com.jalrilio.moza.databinding.LayoutTimelapseplusSettingMiniBinding;

import java.util.HashMap;

/**
 * Holds no instance state, so every answer depends only on the arguments and the two static tables
 * below.
 */
class DataBinderMapperImpl extends DataBinderMapper {

  public DataBinderMapperImpl() {
  }

  /**
   * Turns a single inflated root view into its binding. The result is null for an ID not in the
   * table, and an exception is thrown for a null tag or a tag that does not match the ID. Each
   * case pairs one layout ID with one exact tag string, and the binding constructor is handed both
   * the component and the view unchanged.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Only known layouts read and check the view's tag.
    if(InnerLayoutIdLookup.sKeys.containsValue(layoutId)) {
      // The tag is typed Object, so a non-String tag never equals any of the expected strings and
      // falls through to the IllegalArgumentException of its case.
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to a binding, so this fails fast
      // instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The 27 cases cover exactly the 27 IDs stored in InnerLayoutIdLookup, so any ID that passes
      // the containsValue check hits a case and either returns or throws.
      switch(layoutId) {
        case  R.layout.activity_calibration: {
          // Calling equals on the constant keeps the comparison working for any tag object. For
          // example, a tag of "layout/activity_calibration_1" fails here even though the ID
          // matched.
          if ("layout/activity_calibration_0".equals(tag)) {
            return new ActivityCalibrationBinding(bindingComponent, view);
          }
          // The message includes the received tag, so a mismatch between the inflated layout and
          // the requested ID shows which tag was actually found.
          throw new IllegalArgumentException("The tag for activity_calibration is invalid. Received: " + tag);
        }
        case  R.layout.activity_firmwareupdate: {
          if ("layout/activity_firmwareupdate_0".equals(tag)) {
            return new ActivityFirmwareupdateBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_firmwareupdate is invalid. Received: " + tag);
        }
        case  R.layout.activity_navigation: {
          if ("layout/activity_navigation_0".equals(tag)) {
            return new ActivityNavigationBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_navigation is invalid. Received: " + tag);
        }
        case  R.layout.activity_preferences: {
          if ("layout/activity_preferences_0".equals(tag)) {
            return new ActivityPreferencesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_preferences is invalid. Received: " + tag);
        }
        case  R.layout.activity_timelapseplus: {
          if ("layout/activity_timelapseplus_0".equals(tag)) {
            return new ActivityTimelapseplusBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_timelapseplus is invalid. Received: " + tag);
        }
        case  R.layout.activity_timelapserunning: {
          if ("layout/activity_timelapserunning_0".equals(tag)) {
            return new ActivityTimelapserunningBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_timelapserunning is invalid. Received: " + tag);
        }
        case  R.layout.activity_timelapsesetting: {
          if ("layout/activity_timelapsesetting_0".equals(tag)) {
            return new ActivityTimelapsesettingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_timelapsesetting is invalid. Received: " + tag);
        }
        case  R.layout.fragment_device: {
          if ("layout/fragment_device_0".equals(tag)) {
            return new FragmentDeviceBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_device is invalid. Received: " + tag);
        }
        case  R.layout.fragment_home: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  R.layout.fragment_welcome: {
          if ("layout/fragment_welcome_0".equals(tag)) {
            return new FragmentWelcomeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_welcome is invalid. Received: " + tag);
        }
        case  R.layout.item_menu: {
          if ("layout/item_menu_0".equals(tag)) {
            return new ItemMenuBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_menu is invalid. Received: " + tag);
        }
        // ItemPickBinding comes from the library's binding package while its ID comes from this
        // app's R class. The same holds for the dialog-tip, horizontal-picker and level cases
        // below.
        case  R.layout.item_pick: {
          if ("layout/item_pick_0".equals(tag)) {
            return new ItemPickBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_pick is invalid. Received: " + tag);
        }
        case  R.layout.item_preferences1: {
          if ("layout/item_preferences1_0".equals(tag)) {
            return new ItemPreferences1Binding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_preferences1 is invalid. Received: " + tag);
        }
        case  R.layout.item_preferences2: {
          if ("layout/item_preferences2_0".equals(tag)) {
            return new ItemPreferences2Binding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_preferences2 is invalid. Received: " + tag);
        }
        case  R.layout.item_preferences3: {
          if ("layout/item_preferences3_0".equals(tag)) {
            return new ItemPreferences3Binding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_preferences3 is invalid. Received: " + tag);
        }
        case  R.layout.item_preferences4: {
          if ("layout/item_preferences4_0".equals(tag)) {
            return new ItemPreferences4Binding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_preferences4 is invalid. Received: " + tag);
        }
        case  R.layout.item_preferences5: {
          if ("layout/item_preferences5_0".equals(tag)) {
            return new ItemPreferences5Binding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_preferences5 is invalid. Received: " + tag);
        }
        case  R.layout.item_preferences6: {
          if ("layout/item_preferences6_0".equals(tag)) {
            return new ItemPreferences6Binding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_preferences6 is invalid. Received: " + tag);
        }
        case  R.layout.item_preferences7: {
          if ("layout/item_preferences7_0".equals(tag)) {
            return new ItemPreferences7Binding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_preferences7 is invalid. Received: " + tag);
        }
        case  R.layout.item_search: {
          if ("layout/item_search_0".equals(tag)) {
            return new ItemSearchBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_search is invalid. Received: " + tag);
        }
        case  R.layout.layout_dialog_tip: {
          if ("layout/layout_dialog_tip_0".equals(tag)) {
            return new LayoutDialogTipBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_dialog_tip is invalid. Received: " + tag);
        }
        case  R.layout.layout_timelapseplus_path: {
          if ("layout/layout_timelapseplus_path_0".equals(tag)) {
            return new LayoutTimelapseplusPathBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_timelapseplus_path is invalid. Received: " + tag);
        }
        case  R.layout.layout_timelapseplus_set: {
          if ("layout/layout_timelapseplus_set_0".equals(tag)) {
            return new LayoutTimelapseplusSetBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_timelapseplus_set is invalid. Received: " + tag);
        }
        case  R.layout.layout_timelapseplus_setting_lite: {
          if ("layout/layout_timelapseplus_setting_lite_0".equals(tag)) {
            return new LayoutTimelapseplusSettingLiteBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_timelapseplus_setting_lite is invalid. Received: " + tag);
        }
        case  R.layout.layout_timelapseplus_setting_mini: {
          if ("layout/layout_timelapseplus_setting_mini_0".equals(tag)) {
            return new LayoutTimelapseplusSettingMiniBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_timelapseplus_setting_mini is invalid. Received: " + tag);
        }
        case  R.layout.view_horizontalpicker: {
          if ("layout/view_horizontalpicker_0".equals(tag)) {
            return new ViewHorizontalpickerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_horizontalpicker is invalid. Received: " + tag);
        }
        case  R.layout.view_level: {
          if ("layout/view_level_0".equals(tag)) {
            return new ViewLevelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_level is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId was not among the map's values, since every known ID either
    // returns a binding or throws above.
    return null;
  }

  /**
   * The overload for several root views returns null for every layoutId, so callers passing a view
   * array get no binding from this mapper.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  /**
   * Reverse lookup from a root tag to its layout ID, using 0 as the "not found" result instead of
   * throwing.
   */
  @Override
  public int getLayoutId(String tag) {
    // Guards the map lookup so a view without a tag yields 0 rather than a failed lookup.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/item_menu_0" returns R.layout.item_menu, while "layout/item_menu_1" or
    // any other unlisted string gives null here and 0 on the next line.
    final Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The explicit null check is needed because unboxing a null Integer into the int return value
    // would throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Translates a numeric variable index into its name by position in InnerBrLookup.sKeys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Keeps out-of-range indices from throwing. With the two-entry table, localId 0 gives "_all",
    // 1 gives "view", and -1 or 2 give null.
    if (localId < 0 || localId >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[localId];
  }

  /**
   * Nested holder so the array is created only on first use of convertBrIdToString. The position
   * of each string is its numeric ID, so reordering the entries changes the meaning of every
   * index.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
      "_all"
      ,"view"};
  }

  /**
   * Nested holder whose static initializer runs once, on the first call that touches sKeys. The
   * JVM's class-initialization rules make that filling happen before any thread can read the map.
   */
  private static class InnerLayoutIdLookup {
    /**
     * An initial capacity of 38 is rounded by HashMap up to a 64-slot table with a resize
     * threshold of 48 at the default 0.75 load factor, so the 27 entries below fit without any
     * resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(38);

    static {
      // Insertion order has no effect on lookups in a HashMap. Each tag string appears once, and a
      // repeated key would silently replace the earlier ID. getDataBinder relies on every value
      // here having a matching switch case and on each tag matching the string its case compares
      // against.
      sKeys.put("layout/fragment_welcome_0", com.jalrilio.moza.R.layout.fragment_welcome);
      sKeys.put("layout/activity_firmwareupdate_0", com.jalrilio.moza.R.layout.activity_firmwareupdate);
      sKeys.put("layout/activity_navigation_0", com.jalrilio.moza.R.layout.activity_navigation);
      sKeys.put("layout/item_menu_0", com.jalrilio.moza.R.layout.item_menu);
      sKeys.put("layout/activity_timelapserunning_0", com.jalrilio.moza.R.layout.activity_timelapserunning);
      sKeys.put("layout/fragment_device_0", com.jalrilio.moza.R.layout.fragment_device);
      sKeys.put("layout/layout_timelapseplus_setting_lite_0", com.jalrilio.moza.R.layout.layout_timelapseplus_setting_lite);
      sKeys.put("layout/layout_timelapseplus_setting_mini_0", com.jalrilio.moza.R.layout.layout_timelapseplus_setting_mini);
      sKeys.put("layout/item_pick_0", com.jalrilio.moza.R.layout.item_pick);
      sKeys.put("layout/item_preferences1_0", com.jalrilio.moza.R.layout.item_preferences1);
      sKeys.put("layout/item_preferences2_0", com.jalrilio.moza.R.layout.item_preferences2);
      sKeys.put("layout/item_preferences3_0", com.jalrilio.moza.R.layout.item_preferences3);
      sKeys.put("layout/item_preferences4_0", com.jalrilio.moza.R.layout.item_preferences4);
      sKeys.put("layout/item_preferences5_0", com.jalrilio.moza.R.layout.item_preferences5);
      sKeys.put("layout/item_preferences6_0", com.jalrilio.moza.R.layout.item_preferences6);
      sKeys.put("layout/item_preferences7_0", com.jalrilio.moza.R.layout.item_preferences7);
      sKeys.put("layout/fragment_home_0", com.jalrilio.moza.R.layout.fragment_home);
      sKeys.put("layout/view_level_0", com.jalrilio.moza.R.layout.view_level);
      sKeys.put("layout/view_horizontalpicker_0", com.jalrilio.moza.R.layout.view_horizontalpicker);
      sKeys.put("layout/activity_timelapsesetting_0", com.jalrilio.moza.R.layout.activity_timelapsesetting);
      sKeys.put("layout/item_search_0", com.jalrilio.moza.R.layout.item_search);
      sKeys.put("layout/layout_dialog_tip_0", com.jalrilio.moza.R.layout.layout_dialog_tip);
      sKeys.put("layout/activity_timelapseplus_0", com.jalrilio.moza.R.layout.activity_timelapseplus);
      sKeys.put("layout/activity_calibration_0", com.jalrilio.moza.R.layout.activity_calibration);
      sKeys.put("layout/layout_timelapseplus_set_0", com.jalrilio.moza.R.layout.layout_timelapseplus_set);
      sKeys.put("layout/activity_preferences_0", com.jalrilio.moza.R.layout.activity_preferences);
      sKeys.put("layout/layout_timelapseplus_path_0", com.jalrilio.moza.R.layout.layout_timelapseplus_path);
    }
  }
}
