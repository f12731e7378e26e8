/*
 * Android takes the SystemInset family, so its safe area follows the navigation-bar inset.
 */
package com.elroren.ui.components.insets

val cozeBottomInsetPlatformFamily: CozeBottomInsetPlatformFamily =
    CozeBottomInsetPlatformFamily.SystemInset
