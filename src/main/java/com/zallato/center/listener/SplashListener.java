/*
 * SplashDialog calls this from the main looper after its delay.
 */
package com.zallato.center.listener;

public interface SplashListener {
    /** 闪屏结束时调用一次 */
    void onSplashEnd();
}
