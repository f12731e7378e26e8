/*
 * Visual variants for a device status badge, visible only within this module.
 */
package com.elroren.feature.device

internal enum class DeviceStatusBadgeStyle {
    PurpleTint,
    GreenTint,
    RedTint,
    Muted,
    MutedOrange,
    IvoryYellow,
    Pink,
    PinkDanger,
}
