/*
 * The four screen orientations, plus UNKNOWN for angles outside every sector.
 */
package com.jalrilio.library.util

enum class ScreenOrientationEnum {
    PORTRAIT,
    REVERSE_PORTRAIT,
    LANDSCAPE,
    REVERSE_LANDSCAPE,

    UNKNOWN
}
