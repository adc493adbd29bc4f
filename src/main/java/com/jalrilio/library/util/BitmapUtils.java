/*
 * Declares no fields or methods; the class body is empty.
 */
package com.jalrilio.library.util;

public class BitmapUtils {

}
