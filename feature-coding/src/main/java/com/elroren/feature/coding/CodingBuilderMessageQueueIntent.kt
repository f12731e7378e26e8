/*
 * Operations the message queue screen can request, from reloading the queue to adding prompts,
 * pausing, resuming, deleting one message or clearing all; the reducer uses the chosen intent to
 * pick its loading flags, merge rule and feedback text.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingChatPromptBlock

sealed interface CodingBuilderMessageQueueIntent {
  data object Refresh : CodingBuilderMessageQueueIntent

  data class Enqueue(
    val prompt: List<CodingChatPromptBlock>,
    val fromVoice: Boolean = false,
  ) : CodingBuilderMessageQueueIntent

  data object Pause : CodingBuilderMessageQueueIntent

  data object Resume : CodingBuilderMessageQueueIntent

  data class Delete(val messageId: String) : CodingBuilderMessageQueueIntent

  data object Clear : CodingBuilderMessageQueueIntent
}
