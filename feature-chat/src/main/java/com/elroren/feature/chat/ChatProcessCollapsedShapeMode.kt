/*
 * Lists the three shapes a collapsed process view may take: Full, LeftAttached or RightAttached.
 */
package com.elroren.feature.chat

internal enum class ChatProcessCollapsedShapeMode {
    Full,
    LeftAttached,
    RightAttached
}
