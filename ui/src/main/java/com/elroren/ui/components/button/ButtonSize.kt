package com.elroren.ui.components.button

/**
 * 按钮尺寸。
 *
 * @property Large 大尺寸。
 * @property Default 默认尺寸。
 * @property Small 小尺寸。
 * @property Compact 紧凑尺寸。
 * @property Tiny 极小尺寸。
 */
enum class ButtonSize {
    /** 大尺寸。 */
    Large,
    /** 默认尺寸。 */
    Default,
    /** 小尺寸。 */
    Small,
    /** 紧凑尺寸。 */
    Compact,
    /** 极小尺寸。 */
    Tiny
}
