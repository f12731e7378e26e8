/*
 * Declares four private visual variants a commerce button can take.
 */
package com.elroren.feature.settings

/** 电商按钮变体 */
private enum class CommerceButtonVariant {
    Primary,
    Secondary,
    Outline,
    Ghost,
}
