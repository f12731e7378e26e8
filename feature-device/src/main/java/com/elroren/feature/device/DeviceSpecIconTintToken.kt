/*
 * Choice of tint for device spec icons, given as a token rather than a color.
 */
package com.elroren.feature.device

enum class DeviceSpecIconTintToken {
    TertiaryText,
    Text5,
}
