/*
 * Four icon levels, Level1 to Level4, visible only inside this module.
 */
package com.elroren.feature.home

internal enum class HomeSubscriptionIcon {
    Level1,
    Level2,
    Level3,
    Level4,
}
