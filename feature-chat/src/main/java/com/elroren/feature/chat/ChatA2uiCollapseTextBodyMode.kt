/*
 * Three ways a collapsible text body can be shown.
 */
package com.elroren.feature.chat

enum class ChatA2uiCollapseTextBodyMode {
    CollapsedPlainText,
    ExpandedPlainText,
    ExpandedMarkdown,
}
