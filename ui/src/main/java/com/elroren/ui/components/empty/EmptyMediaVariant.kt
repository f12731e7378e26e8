/*
 * Selects how CozeEmpty wraps its media: unchanged, filled circle, or outlined circle.
 */
package com.elroren.ui.components.empty

enum class EmptyMediaVariant {
    Default,
    Icon,
    IconBorder,
}
