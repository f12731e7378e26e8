package com.elroren.ui.components.button

/**
 * 按钮变体/类型。
 *
 * @property Primary 主要。
 * @property Secondary 次要。
 * @property Outline 描边。
 * @property FlatOutline 扁平描边。
 * @property Ghost 幽灵。
 * @property Destructive 危险。
 */
enum class ButtonVariant {
    /** 主要。 */
    Primary,
    /** 次要。 */
    Secondary,
    /** 描边。 */
    Outline,
    /** 扁平描边。 */
    FlatOutline,
    /** 幽灵。 */
    Ghost,
    /** 危险。 */
    Destructive
}
