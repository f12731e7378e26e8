/*
 * Turns the pin update into a (Boolean) -> Unit callback. A toggle passes its new value, and
 * updatePinned receives it together with the scope, the two state holders and the project id
 * captured here.
 */
package com.elroren.feature.video

import androidx.compose.runtime.MutableState
import com.elroren.domain.conversation.ConversationListRepository
import kotlinx.coroutines.CoroutineScope

internal class PinToggleAction(
    private val scope: CoroutineScope,
    private val pinUpdating: MutableState<Boolean>,
    private val pinned: MutableState<Boolean>,
    private val conversationListRepository: ConversationListRepository,
    private val projectId: String
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        updatePinned(scope, pinUpdating, pinned, conversationListRepository, projectId, value)
    }
}
