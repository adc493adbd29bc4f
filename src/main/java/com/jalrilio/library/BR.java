/*
 * Two static integer constants, 0 and 1, used as shared identifiers.
 */
package com.jalrilio.library;

public class BR {
    public static final int _all = 0;
    
    public static final int view = 1;
}
