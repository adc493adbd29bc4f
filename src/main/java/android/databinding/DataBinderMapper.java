/*
 * Maps layout resource ids and root-view tags to generated data-binding classes for the app's
 * layouts. getLayoutId turns a root view's tag string into a layout id. getDataBinder takes that
 * id plus the root view and builds the matching binding, usually through the binding class's
 * static bind. Both methods dispatch through switch statements and keep no state, so calls can
 * come in any order. convertBrIdToString resolves a numeric binding-field id to its name through a
 * fixed key table. A layout added to one switch needs a matching entry in the other, or its tag
 * resolves to an id that binds to null.
 */
package android.databinding;

import android.view.View;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 18;
  public DataBinderMapper() {
  }
  /**
   * Picks the binding by layoutId. For most layouts the generated class's static bind(view,
   * bindingComponent) builds it, while activity_timelapseplus checks the view's tag first and
   * calls the constructor directly. Returns null for any id not listed. Example:
   * R.layout.item_menu yields an ItemMenuBinding over view.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Stays null when no case matches, and that null is what callers get for an unknown layout id.
    ViewDataBinding binding = null;
    switch(layoutId) {
                // Apart from activity_timelapseplus, each case assigns and breaks, so one binding
                // is built per call and control ends at the final return.
                case com.jalrilio.moza.R.layout.activity_calibration: {
                  binding = com.jalrilio.moza.databinding.ActivityCalibrationBinding.bind(view, bindingComponent);
                  break;
                }
                case com.jalrilio.moza.R.layout.activity_firmwareupdate: {
                  binding = com.jalrilio.moza.databinding.ActivityFirmwareupdateBinding.bind(view, bindingComponent);
                  break;
                }
                case com.jalrilio.moza.R.layout.activity_navigation: {
                  binding = com.jalrilio.moza.databinding.ActivityNavigationBinding.bind(view, bindingComponent);
                  break;
                }
                case com.jalrilio.moza.R.layout.activity_preferences: {
                  binding = com.jalrilio.moza.databinding.ActivityPreferencesBinding.bind(view, bindingComponent);
                  break;
                }
                // This layout has two resource variants whose root views carry different tags, so
                // the tag decides which one was inflated; both map to the same binding class.
                // Every path in this block returns or throws, so it never falls through into the
                // next layout case.
                case com.jalrilio.moza.R.layout.activity_timelapseplus: {
                  // A view without a tag cannot be matched to either variant, so it is rejected at
                  // once with a RuntimeException.
                  final Object tag = view.getTag();
                  if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                  }
                  // The hash only narrows the tag to a candidate string. The equals check inside
                  // each case is still needed because different strings can share a hash code.
                  switch(tag.hashCode()) {
                    // Unknown tags fall through and are rejected below
                    default: {
                    }
                    // Matches the tag of the layout-v21 folder variant; a tag with this hash but
                    // other text ends in IllegalArgumentException.
                    case -661450888: {
                      if(tag.equals("layout-v21/activity_timelapseplus_0")) {
                        return new com.jalrilio.moza.databinding.ActivityTimelapseplusBinding(bindingComponent, view);
                      }
                      throw new IllegalArgumentException("The tag for activity_timelapseplus is invalid. Received: " + tag);
                    }
                    // Same check for the default layout-folder variant.
                    case 625888096: {
                      if(tag.equals("layout/activity_timelapseplus_0")) {
                        return new com.jalrilio.moza.databinding.ActivityTimelapseplusBinding(bindingComponent, view);
                      }
                      throw new IllegalArgumentException("The tag for activity_timelapseplus is invalid. Received: " + tag);
                    }
                  }
                }
                case com.jalrilio.moza.R.layout.activity_timelapserunning: {
                  binding = com.jalrilio.moza.databinding.ActivityTimelapserunningBinding.bind(view, bindingComponent);
                  break;
                }
                case com.jalrilio.moza.R.layout.activity_timelapsesetting: {
                  binding = com.jalrilio.moza.databinding.ActivityTimelapsesettingBinding.bind(view, bindingComponent);
                  break;
                }
                case com.jalrilio.moza.R.layout.fragment_device: {
                  binding = com.jalrilio.moza.databinding.FragmentDeviceBinding.bind(view, bindingComponent);
                  break;
                }
                case com.jalrilio.moza.R.layout.fragment_home: {
                  binding = com.jalrilio.moza.databinding.FragmentHomeBinding.bind(view, bindingComponent);
                  break;
                }
                case com.jalrilio.moza.R.layout.fragment_welcome: {
                  binding = com.jalrilio.moza.databinding.FragmentWelcomeBinding.bind(view, bindingComponent);
                  break;
                }
                case com.jalrilio.moza.R.layout.item_menu: {
                  binding = com.jalrilio.moza.databinding.ItemMenuBinding.bind(view, bindingComponent);
                  break;
                }
                case com.jalrilio.moza.R.layout.item_pick: {
                  // item_pick, layout_dialog_tip, view_horizontalpicker and view_level bind
                  // through classes in the library's databinding package, though their ids come
                  // from the app's R class.
                  binding = com.jalrilio.library.databinding.ItemPickBinding.bind(view, bindingComponent);
                  break;
                }
                case com.jalrilio.moza.R.layout.item_preferences1: {
                  binding = com.jalrilio.moza.databinding.ItemPreferences1Binding.bind(view, bindingComponent);
                  break;
                }
                case com.jalrilio.moza.R.layout.item_preferences2: {
                  binding = com.jalrilio.moza.databinding.ItemPreferences2Binding.bind(view, bindingComponent);
                  break;
                }
                case com.jalrilio.moza.R.layout.item_preferences3: {
                  binding = com.jalrilio.moza.databinding.ItemPreferences3Binding.bind(view, bindingComponent);
                  break;
                }
                case com.jalrilio.moza.R.layout.item_preferences4: {
                  binding = com.jalrilio.moza.databinding.ItemPreferences4Binding.bind(view, bindingComponent);
                  break;
                }
                case com.jalrilio.moza.R.layout.item_preferences5: {
                  binding = com.jalrilio.moza.databinding.ItemPreferences5Binding.bind(view, bindingComponent);
                  break;
                }
                case com.jalrilio.moza.R.layout.item_preferences6: {
                  binding = com.jalrilio.moza.databinding.ItemPreferences6Binding.bind(view, bindingComponent);
                  break;
                }
                case com.jalrilio.moza.R.layout.item_preferences7: {
                  binding = com.jalrilio.moza.databinding.ItemPreferences7Binding.bind(view, bindingComponent);
                  break;
                }
                case com.jalrilio.moza.R.layout.item_search: {
                  binding = com.jalrilio.moza.databinding.ItemSearchBinding.bind(view, bindingComponent);
                  break;
                }
                case com.jalrilio.moza.R.layout.layout_dialog_tip: {
                  binding = com.jalrilio.library.databinding.LayoutDialogTipBinding.bind(view, bindingComponent);
                  break;
                }
                case com.jalrilio.moza.R.layout.layout_timelapseplus_path: {
                  binding = com.jalrilio.moza.databinding.LayoutTimelapseplusPathBinding.bind(view, bindingComponent);
                  break;
                }
                case com.jalrilio.moza.R.layout.layout_timelapseplus_set: {
                  binding = com.jalrilio.moza.databinding.LayoutTimelapseplusSetBinding.bind(view, bindingComponent);
                  break;
                }
                case com.jalrilio.moza.R.layout.layout_timelapseplus_setting_lite: {
                  binding = com.jalrilio.moza.databinding.LayoutTimelapseplusSettingLiteBinding.bind(view, bindingComponent);
                  break;
                }
                case com.jalrilio.moza.R.layout.layout_timelapseplus_setting_mini: {
                  binding = com.jalrilio.moza.databinding.LayoutTimelapseplusSettingMiniBinding.bind(view, bindingComponent);
                  break;
                }
                case com.jalrilio.moza.R.layout.view_horizontalpicker: {
                  binding = com.jalrilio.library.databinding.ViewHorizontalpickerBinding.bind(view, bindingComponent);
                  break;
                }
                case com.jalrilio.moza.R.layout.view_level: {
                  binding = com.jalrilio.library.databinding.ViewLevelBinding.bind(view, bindingComponent);
                  break;
                }
    }
    // Reached only by cases that break; the activity_timelapseplus case has already returned or
    // thrown.
    return binding;
  }
  /**
   * Multi-root overload that returns null for every layoutId, so a layout whose content has
   * several root views gets no binding here.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }
  /**
   * Inverse of the tag check in getDataBinder: maps a root view's tag string to its layout id.
   * Returns 0 for a null tag and for any tag not listed. Example: "layout/fragment_home_0" hits
   * its hash case and passes equals, returning R.layout.fragment_home; "layout/fragment_home_1"
   * fails equals or hits no case and returns 0.
   */
  int getLayoutId(String tag) {
    // 0 is never a valid Android resource id, so it serves as the not-found result here and at the
    // end of the method.
    if (tag == null) {
      return 0;
    }
    // Each case compares against one precomputed string hash, then confirms with equals. A
    // different string that collides breaks out of the switch and falls to return 0.
    switch(tag.hashCode()) {
      // This tag and "layout/activity_timelapseplus_0" both resolve to the same
      // activity_timelapseplus id.
      case -661450888: {
        if(tag.equals("layout-v21/activity_timelapseplus_0")) {
          return com.jalrilio.moza.R.layout.activity_timelapseplus;
        }
        break;
      }
      case -591958688: {
        if(tag.equals("layout/view_level_0")) {
          return com.jalrilio.moza.R.layout.view_level;
        }
        break;
      }
      case 625888096: {
        if(tag.equals("layout/activity_timelapseplus_0")) {
          return com.jalrilio.moza.R.layout.activity_timelapseplus;
        }
        break;
      }
      case 89379148: {
        if(tag.equals("layout/activity_timelapsesetting_0")) {
          return com.jalrilio.moza.R.layout.activity_timelapsesetting;
        }
        break;
      }
      case 458772704: {
        if(tag.equals("layout/item_search_0")) {
          return com.jalrilio.moza.R.layout.item_search;
        }
        break;
      }
      case -1665674880: {
        if(tag.equals("layout/activity_firmwareupdate_0")) {
          return com.jalrilio.moza.R.layout.activity_firmwareupdate;
        }
        break;
      }
      case -569237288: {
        if(tag.equals("layout/view_horizontalpicker_0")) {
          return com.jalrilio.moza.R.layout.view_horizontalpicker;
        }
        break;
      }
      case -1425183485: {
        if(tag.equals("layout/layout_timelapseplus_setting_lite_0")) {
          return com.jalrilio.moza.R.layout.layout_timelapseplus_setting_lite;
        }
        break;
      }
      case -1428185615: {
        if(tag.equals("layout/fragment_device_0")) {
          return com.jalrilio.moza.R.layout.fragment_device;
        }
        break;
      }
      case 698337904: {
        if(tag.equals("layout/activity_calibration_0")) {
          return com.jalrilio.moza.R.layout.activity_calibration;
        }
        break;
      }
      // Case order in this switch has no effect, because each label is a distinct constant; a
      // duplicate label would not compile.
      case -1318514317: {
        if(tag.equals("layout/item_preferences3_0")) {
          return com.jalrilio.moza.R.layout.item_preferences3;
        }
        break;
      }
      case -1318515278: {
        if(tag.equals("layout/item_preferences2_0")) {
          return com.jalrilio.moza.R.layout.item_preferences2;
        }
        break;
      }
      case -1318516239: {
        if(tag.equals("layout/item_preferences1_0")) {
          return com.jalrilio.moza.R.layout.item_preferences1;
        }
        break;
      }
      case -1318510473: {
        if(tag.equals("layout/item_preferences7_0")) {
          return com.jalrilio.moza.R.layout.item_preferences7;
        }
        break;
      }
      case -1318511434: {
        if(tag.equals("layout/item_preferences6_0")) {
          return com.jalrilio.moza.R.layout.item_preferences6;
        }
        break;
      }
      case -1318512395: {
        if(tag.equals("layout/item_preferences5_0")) {
          return com.jalrilio.moza.R.layout.item_preferences5;
        }
        break;
      }
      case -1318513356: {
        if(tag.equals("layout/item_preferences4_0")) {
          return com.jalrilio.moza.R.layout.item_preferences4;
        }
        break;
      }
      case -1395628327: {
        if(tag.equals("layout/item_pick_0")) {
          return com.jalrilio.moza.R.layout.item_pick;
        }
        break;
      }
      case -1651627312: {
        if(tag.equals("layout/activity_navigation_0")) {
          return com.jalrilio.moza.R.layout.activity_navigation;
        }
        break;
      }
      case -1751526807: {
        if(tag.equals("layout/fragment_welcome_0")) {
          return com.jalrilio.moza.R.layout.fragment_welcome;
        }
        break;
      }
      case 1627918059: {
        if(tag.equals("layout/layout_timelapseplus_path_0")) {
          return com.jalrilio.moza.R.layout.layout_timelapseplus_path;
        }
        break;
      }
      case -1115993926: {
        if(tag.equals("layout/fragment_home_0")) {
          return com.jalrilio.moza.R.layout.fragment_home;
        }
        break;
      }
      case 1606812670: {
        if(tag.equals("layout/activity_preferences_0")) {
          return com.jalrilio.moza.R.layout.activity_preferences;
        }
        break;
      }
      case -1484872553: {
        if(tag.equals("layout/item_menu_0")) {
          return com.jalrilio.moza.R.layout.item_menu;
        }
        break;
      }
      case -1396729236: {
        if(tag.equals("layout/layout_timelapseplus_setting_mini_0")) {
          return com.jalrilio.moza.R.layout.layout_timelapseplus_setting_mini;
        }
        break;
      }
      case 592370789: {
        if(tag.equals("layout/layout_dialog_tip_0")) {
          return com.jalrilio.moza.R.layout.layout_dialog_tip;
        }
        break;
      }
      case -1484801797: {
        if(tag.equals("layout/activity_timelapserunning_0")) {
          return com.jalrilio.moza.R.layout.activity_timelapserunning;
        }
        break;
      }
      case 886686878: {
        if(tag.equals("layout/layout_timelapseplus_set_0")) {
          return com.jalrilio.moza.R.layout.layout_timelapseplus_set;
        }
        break;
      }
    }
    // Reached for unmatched tags and for hash collisions that failed equals.
    return 0;
  }
  /**
   * Returns the name for a binding-field id by indexing the key table. Ids outside 0 to length-1
   * return null instead of throwing. With the two keys here, 0 gives "_all", 1 gives "view", and 2
   * or -1 give null.
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }
  /**
   * Holds the key table; an array index is the field id, so entries must stay in id order.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
        "_all"
        ,"view"};
  }
}
