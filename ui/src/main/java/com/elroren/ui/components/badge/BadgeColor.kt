/*
 * Lists the four named colors that a badge can use.
 */
package com.elroren.ui.components.badge

enum class BadgeColor {
    Red,
    Primary,
    Green,
    Info
}
