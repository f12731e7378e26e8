/*
 * Enumerates the two color schemes, light and dark, as a closed set.
 */
package com.elroren.web.host

public enum class WebColorScheme { Light, Dark }
