/*
 * Builds a pickerview OptionsPickerView with default Builder settings and the given selection
 * listener, then loads one level of options from either a List or an array.
 */
package com.jalrilio.library.util;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.List;

import kotlin.collections.CollectionsKt;

public class DialogUtils {

    public static <T> OptionsPickerView createOptionsPickerView(Context context,
                                                                OptionsPickerView.OnOptionsSelectListener optionsSelectListener,
                                                                List<T> data) {
        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(context, optionsSelectListener).build();

        optionsPickerView.setPicker(data);
        return optionsPickerView;
    }

    public static <T> OptionsPickerView createOptionsPickerView(Context context,
                                                                OptionsPickerView.OnOptionsSelectListener optionsSelectListener,
                                                                T[] data) {
        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(context, optionsSelectListener).build();

        // Kotlin's arrayListOf receives the array as its vararg, so the picker gets a new
        // ArrayList holding the array's elements rather than the array itself.
        optionsPickerView.setPicker(CollectionsKt.arrayListOf(data));
        return optionsPickerView;
    }

}
