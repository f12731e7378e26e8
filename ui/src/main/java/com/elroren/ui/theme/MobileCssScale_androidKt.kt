/*
 * Declares one constant, module-internal Float scale factor for the app.
 */
package com.elroren.ui.theme

internal val platformMobileCssAppScale: Float = 0.95f
