/*
 * Lists the events that can start a clipboard check from home.
 */
package com.elroren.launcher

internal enum class HomeClipboardTrigger {
    HomeEntered,
    Foreground,
    ClipboardChanged,
}
