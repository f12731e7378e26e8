/*
 * Three focus targets: the viewport, the keyboard, or no focus.
 */
package com.elroren.web.host

public enum class WebFocusTarget { Viewport, Keyboard, None }
