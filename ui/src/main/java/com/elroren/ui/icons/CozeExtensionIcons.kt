/*
 * Holds two stroked 24 by 24 icons, each built from path strings by extensionIcon when the object
 * is first accessed. Each string becomes one separate path, drawn in the order it is listed.
 */
package com.elroren.ui.icons

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * 由 path 字符串构建的扩展图标。
 */
object CozeExtensionIcons {
    /**
     * One tall rounded panel spanning x 3 to 10, plus two rounded squares stacked on the right at
     * y 3 to 10 and y 14 to 21.
     */
    val LayoutPanelLeft: ImageVector =
        extensionIcon(
            "LayoutPanelLeft",
            "M4 3H9A1 1 0 0 1 10 4V20A1 1 0 0 1 9 21H4A1 1 0 0 1 3 20V4A1 1 0 0 1 4 3Z",
            "M15 3H20A1 1 0 0 1 21 4V9A1 1 0 0 1 20 10H15A1 1 0 0 1 14 9V4A1 1 0 0 1 15 3Z",
            "M15 14H20A1 1 0 0 1 21 15V20A1 1 0 0 1 20 21H15A1 1 0 0 1 14 20V15A1 1 0 0 1 15 14Z",
        )

    /**
     * Mixes relative lowercase and absolute uppercase commands; the parser handles both within one
     * string.
     */
    val BotMessageSquare: ImageVector =
        extensionIcon(
            "BotMessageSquare",
            "M12 6V2H8",
            "M15 11v2",
            "M2 12h2",
            "M20 12h2",
            "M20 16a2 2 0 0 1-2 2H8.828a2 2 0 0 0-1.414.586l-2.202 2.202A.71.71 0 0 1 4 20.286V8a2 2 0 0 1 2-2h12a2 2 0 0 1 2 2z",
            "M9 11v2",
        )
}
