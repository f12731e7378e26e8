package com.elroren.ui.components.insets

/**
 * Android enables status-bar padding by default, read when CozeWindowInsets initializes.
 */
fun defaultStatusBarsPaddingEnabled(): Boolean = true
