package com.jalrilio.library.listener;

/**
 * Receives a value the user chose; the caller decides what to do with it.
 */
public interface OnValueChangedListener<T> {
    void onValueChanged(T value);
}
