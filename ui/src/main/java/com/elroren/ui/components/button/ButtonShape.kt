package com.elroren.ui.components.button

/**
 * 按钮形状。
 *
 * @property Default 默认。
 * @property Square 方形。
 * @property Circle 圆形。
 */
enum class ButtonShape {
    /** 默认。 */
    Default,
    /** 方形。 */
    Square,
    /** 圆形。 */
    Circle
}
