package com.bytedance.pai.dev.menu

import android.app.Activity

/**
 * Overrides of openMenu inherit screen = null and cannot declare their own default.
 */
interface IDevMenuViewProvider {

    /**
     * Open dev menu
     */
    fun openMenu(activity: Activity, screen: String? = null)

    /**
     * Close dev menu
     */
    fun closeMenu()

    /**
     * Toggle dev menu
     */
    fun toggleMenu(activity: Activity)
}
