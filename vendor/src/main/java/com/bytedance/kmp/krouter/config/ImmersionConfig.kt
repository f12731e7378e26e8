/*
 * Per-page status and navigation bar settings; defaults give an immersive status bar, automatic
 * dark mode and color 0.
 */
package com.bytedance.kmp.krouter.config

import androidx.annotation.ColorInt

class ImmersionConfig {
    /** 状态栏是否透明，及系统默认的全透明的沉浸式 */
    var immersionStatusBar: Boolean = true

    var autoStatusBarDarkModeEnabled: Boolean = true

    /** 导航透明颜色 */
    var navigationBarColor: Long? = null

    /** 状态栏颜色 */
    @ColorInt
    var statusBarColor: Int = 0
}
