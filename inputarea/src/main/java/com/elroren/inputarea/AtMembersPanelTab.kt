/*
 * Sealed tab kinds: a mention type, or a custom id and label with an optional search label.
 */
package com.elroren.inputarea

sealed interface AtMembersPanelTab {
    data class Mention(
        val mentionType: AtMentionType,
    ) : AtMembersPanelTab

    data class Custom(
        val id: String,
        val label: String,
        val searchLabel: String? = null,
    ) : AtMembersPanelTab
}
