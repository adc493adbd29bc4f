package com.jalrilio.library.listener;

/**
 * Told which entry of a list of choices was picked.
 */
public interface OnSelectListener {
    void onSelected(int index);
}
