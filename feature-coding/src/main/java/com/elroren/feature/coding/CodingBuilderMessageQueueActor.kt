/*
 * Performs a queue intent, suspending until it returns the resulting chat queue.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingChatQueue

interface CodingBuilderMessageQueueActor {
    suspend fun act(intent: CodingBuilderMessageQueueIntent): CodingChatQueue
}
