/*
 * Snapshot of screen size, status bar, orientation and safe area; defaults are zeros, Portrait,
 * false.
 */
package com.elroren.web.bridge

data class WebBridgeSurfaceInfo(
    val is32Bit: Boolean = false,
    val screenWidth: Int = 0,
    val screenHeight: Int = 0,
    val statusBarHeight: Int = 0,
    val orientation: WebBridgeOrientation = WebBridgeOrientation.Portrait,
    val safeArea: WebBridgeSafeArea = WebBridgeSafeArea(),
)
