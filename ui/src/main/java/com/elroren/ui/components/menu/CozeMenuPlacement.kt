/*
 * Twelve placements: four sides, each either centered or aligned to start or end.
 */
package com.elroren.ui.components.menu

/** 相对触发元素的弹出位置（方位 + 对齐）。 */
enum class CozeMenuPlacement {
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
    RightEnd
}
