package com.jalrilio.moza.ui.biz;

/**
 * MOZA Time Lapes Plus Camera Biz
 */
public class TimeLapsePlusBiz implements ITimeLapsePlusBiz {
}
