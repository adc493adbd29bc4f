/*
 * Small helpers for lists, maps and arrays: boxing primitive arrays, flattening array arguments
 * into one Object array, filling typed arrays index by index through a ValueHandler, and building
 * or filling lists from varargs. The newXxxArray helpers all go through newArray, which creates
 * the array by reflection and asks the handler for each slot in turn.
 */
package com.jalrilio.library.util;

import android.os.Build;
import android.util.ArrayMap;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于集合操作的帮助类
 */

public class CollectionUtils {

    /**
     * Walks by index with get, reading elements in order from 0 to size-1 and re-reading size on
     * each step.
     */
    public static <T> void forEach(List<T> list, Consumer<T> consumer) {
        for (int i = 0; i < list.size(); i++) {
            consumer.accept(list.get(i));
        }
    }

    public static <K,V> Map<K,V> newMap() {
        // ArrayMap exists in android.util only from API 19 (KITKAT), so older devices get a
        // HashMap instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return new ArrayMap<>();
        } else {
            return new HashMap<>();
        }
    }

    @SafeVarargs
    public static <T> Object[] toObjectArray(T... args) {
        ArrayList<Object> objects = new ArrayList<>();
        for (T arg : args) {
            // Array arguments are flattened one level through reflection, so primitive arrays work
            // too: toObjectArray(1, new int[]{2, 3}) gives [1, 2, 3]. Each argument must be
            // non-null, since getClass is called on it.
            if (arg.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(arg); i++) {
                    objects.add(Array.get(arg, i));
                }
            } else {
                objects.add(arg);
            }
        }
        return objects.toArray();
    }

    public static Integer[] toIntegerArray(int ... ints) {
        Integer[] integers = new Integer[ints.length];
        for (int i = 0; i < integers.length; i++) {
            integers[i] = ints[i];
        }
        return integers;
    }

    public static Float[] toFloatArray(float ... floats) {
        Float[] floatsClone = new Float[floats.length];
        for (int i = 0; i < floatsClone.length; i++) {
            floatsClone[i] = floats[i];
        }
        return floatsClone;
    }

    public static byte[] toByteArray(Object[] array) {
        byte[] bytes = new byte[array.length];
        for (int i = 0; i < array.length; i++) {
            // Each element must be a Byte: a null fails when unboxed with NullPointerException,
            // and any other type throws ClassCastException.
            bytes[i] = (Byte) array[i];
        }
        return bytes;
    }

    public interface ValueHandler<T> {
        T value(int index);
    }

    public static <T> T[] newArray(Class<T> componentType, int length, ValueHandler<T> valueHandler) {
        // Array.newInstance builds an array of the runtime component type, so the cast holds for
        // reference types; slots are filled in ascending index order with one handler call each.
        T[] objects = (T[]) Array.newInstance(componentType, length);
        for (int i = 0; i < length; i++) {
            objects[i] = valueHandler.value(i);
        }
        return objects;
    }

    public static String[] newStringArray(int length, ValueHandler<String> valueHandler) {
        return newArray(String.class, length, valueHandler);
    }

    public static String[] newSimpleStringArray(int length) {
        // Each slot holds its own index as text, e.g. length 3 gives {"0", "1", "2"}.
        return newStringArray(length, String::valueOf);
    }

    public static Integer[] newIntegerArray(int length, ValueHandler<Integer> valueHandler) {
        return newArray(Integer.class, length, valueHandler);
    }

    public static Integer[] newSimpleIntegerArray(int length) {
        return newIntegerArray(length, index -> index);
    }


    public static Float[] newFloatArray(int length, ValueHandler<Float> valueHandler) {
        return newArray(Float.class, length, valueHandler);
    }

    /**
     * to load something to a list
     * @param objects what you want to load
     * @param <T> the list type
     * @return the list
     */
    public static <T> List<T> loadItems(List<T> list, T ... objects) {
        // Adds into the caller's list and returns that same instance, so the list must accept add.
        Collections.addAll(list, objects);
        return list;
    }

    /**
     * to create a list
     * @param objects something you want to load
     * @param <T> target item class
     * @return the new list
     */
    public static <T> List<T> createList(T ... objects) {
        List<T> list = new ArrayList<>();
        return loadItems(list, objects);
    }

     public interface Consumer<T> {
        void accept(T t);
    }

}
