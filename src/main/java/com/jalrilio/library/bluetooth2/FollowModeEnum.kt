/*
 * Eight modes, with ordinals running from 0 for ALL_FOLLOW to 7 for ROL_YAW_FOLLOW.
 */
package com.jalrilio.library.bluetooth2

enum class FollowModeEnum{
    ALL_FOLLOW,
    ALL_LOCK,
    ROL_FOLLOW,
    YAW_FOLLOW,
    PIT_FOLLOW,
    PIT_ROL_FOLLOW,
    PIT_YAW_FOLLOW,
    ROL_YAW_FOLLOW
}
