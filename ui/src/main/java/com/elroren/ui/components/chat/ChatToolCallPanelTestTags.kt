/*
 * Holds a test tag string for the panel's bottom content padding, visible only inside this module.
 */
package com.elroren.ui.components.chat

internal object ChatToolCallPanelTestTags {
    const val BottomContentPadding = "chat-tool-call-panel-bottom-content-padding"
}
