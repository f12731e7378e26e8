/*
 * Enumerates two panel views, QuickReply and Emoji, for the reaction panel.
 */
package com.elroren.inputarea

enum class ReactionPanelView {
    QuickReply,
    Emoji,
}
