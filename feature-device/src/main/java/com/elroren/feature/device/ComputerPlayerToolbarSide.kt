/*
 * Horizontal edge of the viewport that the toolbar snaps to.
 */
package com.elroren.feature.device

internal enum class ComputerPlayerToolbarSide {
    Left,
    Right,
}
