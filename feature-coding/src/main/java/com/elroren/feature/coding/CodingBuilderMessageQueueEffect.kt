/*
 * Effects the reducer emits for one-off feedback: a success note carrying the intent and the queue
 * from the response, or an error text.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingChatQueue

sealed interface CodingBuilderMessageQueueEffect {
  data class Success(
    val message: String,
    val intent: CodingBuilderMessageQueueIntent,
    val queue: CodingChatQueue,
  ) : CodingBuilderMessageQueueEffect

  data class Error(val message: String) : CodingBuilderMessageQueueEffect
}
