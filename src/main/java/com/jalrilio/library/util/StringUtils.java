/*
 * Null-or-empty checks for single strings and varargs, plain or after trimming, plus a reflective
 * toString that prints an object's public fields.
 */
package com.jalrilio.library.util;

import java.util.Arrays;
import java.lang.reflect.Field;

public class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String string) {
        return null == string || string.isEmpty();
    }

    /**
     * True when any of the strings is empty, or when none is given.
     */
    public static boolean isEmptyOf(String ... strings) {
        for (String string : strings) {
            if (isEmpty(string)) {
                return true;
            }
        }
        return strings.length == 0;
    }

    public static boolean isEmptyOnTrim(String string) {
        return null == string || isEmpty(string.trim());
    }

    /**
     * Trims the varargs array in place, so an array passed in by the caller comes back trimmed;
     * nulls are left for isEmptyOf to catch.
     */
    public static boolean isEmptyOnTrimOf(String ... strings) {
        for (int i = 0; i < strings.length; i++) {
            if (null != strings[i]) {
                strings[i] = strings[i].trim();
            }
        }
        return isEmptyOf(strings);
    }

    public static String toString(Object object) {
        StringBuilder resultString = new StringBuilder();
        resultString.append(object.getClass().getSimpleName() + ":[");
        // getFields lists only public fields, inherited ones included, in no set order.
        Field[] fields = object.getClass().getFields();
        Field.setAccessible(fields, true);
        for (int i = 0; i < fields.length; i++) { // 通过类反射打印属性
            String name = fields[i].getName();
            String value;
            try {
                Object fieldObject = fields[i].get(object);
                if (null != fieldObject) {
                    // Arrays, primitive ones too, are expanded through toObjectArray, so a public
                    // int[] b = {2, 3} prints as b=[2, 3]; deeper nesting prints each inner array
                    // with its default toString.
                    value = fieldObject.getClass().isArray() ?
                            Arrays.toString(CollectionUtils.toObjectArray(fieldObject)) :
                            fieldObject.toString();
                } else {
                    value = "null";
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                // A field that can't be read is printed with this marker instead of ending the
                // whole string.
                value = "(IllegalAccessException)";
            }
            if (0 != i) {
                resultString.append(", ");
            }
            resultString.append(name + "=" + value);
        }
        resultString.append("]");
        return resultString.toString();
    }
}
