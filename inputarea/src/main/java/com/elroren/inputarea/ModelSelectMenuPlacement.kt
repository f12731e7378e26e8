/*
 * Twelve placements: each of four sides, alone or with start or end alignment.
 */
package com.elroren.inputarea

enum class ModelSelectMenuPlacement {
    Top,
    TopStart,
    TopEnd,
    Bottom,
    BottomStart,
    BottomEnd,
    Left,
    LeftStart,
    LeftEnd,
    Right,
    RightStart,
    RightEnd,
}
