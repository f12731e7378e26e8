/*
 * Screen state: the current chat queue plus loading and mutating flags.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingChatQueue

data class CodingBuilderMessageQueueUiState(
    val queue: CodingChatQueue = CodingChatQueue(),
    val loading: Boolean = false,
    val mutating: Boolean = false,
)
