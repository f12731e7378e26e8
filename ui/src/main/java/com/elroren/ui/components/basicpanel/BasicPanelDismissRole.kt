package com.elroren.ui.components.basicpanel

/**
 * Defines the dismiss role for each dismiss interaction.
 *
 * @property [Gesture] Drag/swipe downward gesture
 * @property [Backdrop] Tap on the backdrop area
 * @property [Close] Tap the close button
 */
public enum class BasicPanelDismissRole {
    Gesture,
    Backdrop,
    Close,
}
