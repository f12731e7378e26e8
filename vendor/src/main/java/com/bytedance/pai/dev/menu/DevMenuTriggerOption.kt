package com.bytedance.pai.dev.menu

/**
 * Dev menu trigger option.
 */
enum class DevMenuTriggerOption {
    /**
     * Shake phone to show dev menu
     */
    SHAKE_PHONE,

    /**
     * Three finger long press to show dev menu
     */
    THREE_FINGER_LONG_PRESS,

    /**
     * Show floating button to open dev menu
     */
    FLOATING_BUTTON
}
