/*
 * Summary handler that ignores the given conversation and returns null.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationSummary

internal val chatNoopSummaryHandler: suspend (ConversationSummary) -> Any? = { null }
