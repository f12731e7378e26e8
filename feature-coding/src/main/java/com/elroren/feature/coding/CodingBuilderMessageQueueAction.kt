/*
 * Internal outcomes of a queue intent: it started, failed with a message, or succeeded with the
 * resulting queue; each outcome keeps the intent it belongs to.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingChatQueue

internal sealed interface CodingBuilderMessageQueueAction {
    data class Started(val intent: CodingBuilderMessageQueueIntent) : CodingBuilderMessageQueueAction

    data class Failed(
        val intent: CodingBuilderMessageQueueIntent,
        val message: String,
    ) : CodingBuilderMessageQueueAction

    data class Succeeded(
        val intent: CodingBuilderMessageQueueIntent,
        val queue: CodingChatQueue,
    ) : CodingBuilderMessageQueueAction
}
