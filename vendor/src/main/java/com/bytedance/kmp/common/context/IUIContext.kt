/*
 * Gives shared code screen geometry, density and font size, unit conversion, cutout areas, toasts
 * and orientation events. Several values come both synchronously and through callbacks.
 */
package com.bytedance.kmp.common.context

import com.bytedance.kmp.ohos_ffi.annotation.ArkTsExportInterface
import com.bytedance.kmp.spi.IKmpService
import com.bytedance.kmp.spi.annotation.ArkTsSpiClass

/**
 * UIContext
 */
@ArkTsSpiClass(arkModule = "@kmp/basic_ability")
@ArkTsExportInterface
interface IUIContext : IKmpService {

    fun isScreenLandscape(): Boolean

    fun getFontSize(): Float

    // 屏幕高 (px)
    fun getScreenHeight(): Int

    // 屏幕宽 (px)
    fun getScreenWidth(): Int

    // 显示密度
    fun getDensity(): Float

    // 同步获取, 状态栏高度 (px)
    fun getStatusBarHeightSync(): Int

    /**
     * Delivers its result through the callback rather than returning it.
     */
    fun getStatusBarHeight(callback: CallbackInt1)

    // 同步获取, 导航栏高度 (px)
    fun getNavigationBarHeightSync(): Int

    fun getStatusBarWidth(callback: CallbackInt1)

    // dp转像素
    fun dp2Px(dp: Int): Int

    fun dp2Pxf(dp: Float): Int

    // 像素转dp
    fun px2Dp(px: Int): Int

    /**
     * Unlike px2Dp, returns a Float; dp2Pxf instead takes a Float but still returns Int.
     */
    fun px2Dpf(px: Int): Float

    fun getCutout(callbackArrayRect: CallbackArrayRect)

    fun showToast(message: String, duration: Int, pos: Int)

    /**
     * Listeners are keyed by string; removeScreenOrientationChangeListener takes the same key.
     */
    fun onScreenOrientationChangeListener(key: String, listener: CallbackInt1)

    fun removeScreenOrientationChangeListener(key: String)
}
