/*
 * Immutable snapshot of the content-preference chat screen. Its defaults describe a fresh screen
 * with no messages and no active request, and they treat history as having more pages until told
 * otherwise.
 */
package com.elroren.feature.settings

import com.elroren.domain.settings.ContentPreferenceMessage
import com.elroren.domain.settings.ContentPreferenceMessageType
import com.elroren.domain.settings.PreferenceSettings

data class ContentPreferenceUiState(
    val settings: PreferenceSettings,
    val selectedOptionIds: List<String> = emptyList(),
    val input: String = "",
    val messages: List<ContentPreferenceMessage> = emptyList(),
    val historyMessages: List<ContentPreferenceMessage> = emptyList(),
    val streamingAnswer: ContentPreferenceMessage? = null,
    val isChatting: Boolean = false,
    val isRefreshingHistory: Boolean = false,
    val historyCursor: String? = null,
    val hasMoreHistory: Boolean = true,
    val activeRequestId: Long? = null,
    val activeQueryMessageId: String? = null,
) {
    /**
     * Checks only messages, not historyMessages, so history loaded on its own leaves this false;
     * an empty list also gives false.
     */
    val hasSentQuery: Boolean
        get() = messages.any { it.type == ContentPreferenceMessageType.Query }
}
