package com.jalrilio.moza.ui.biz;

/**
 * MOZA TIME LAPSE PLUS相机的业务
 */
public interface ITimeLapsePlusBiz {
}
