/*
 * Builds the profile settings section from a profile snapshot and shared state holders. It shows
 * the header, then a quota card only when the quota is used up. After that come the name, the
 * signature when there is one, and a pin switch whose callback updates the pinned state through
 * PinToggleAction.
 */
package com.elroren.feature.video

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.elroren.domain.conversation.ConversationListRepository
import com.elroren.domain.video.VideoAgentProfile
import kotlinx.coroutines.CoroutineScope

internal class ProfileSettingsContent(
    private val currentProfile: VideoAgentProfile,
    private val quotaExceeded: Boolean,
    private val onOpenPoints: () -> Unit,
    private val onOpenSubscription: () -> Unit,
    private val pinUpdating: MutableState<Boolean>,
    private val pinned: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val conversationListRepository: ConversationListRepository,
    private val projectId: String,
    private val isOwner: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        VideoAgentHeader(
            profile = currentProfile,
            quotaExceeded = quotaExceeded
        )
        // isOwner is read here, during composition, so a change to it redraws the quota card with
        // the right options.
        if (quotaExceeded) {
            VideoAgentQuotaCard(
                isOwner = isOwner.value,
                onOpenPoints = onOpenPoints,
                onOpenSubscription = onOpenSubscription
            )
        }
        VideoAgentInfoCard(title = "名称", value = currentProfile.name)
        // A signature that is empty or only whitespace gets no card.
        if (currentProfile.signature.isNotBlank()) {
            VideoAgentSignatureCard(signature = currentProfile.signature)
        }

        // Reading pinned.value here links this composable to the pinned state, so a finished
        // toggle redraws the pin card.
        val isPinned = pinned.value
        // remember is keyed on the five inputs, so the same PinToggleAction is reused across
        // recompositions until one of them changes. The pin card then gets a stable callback.
        val onPinnedChange = remember(pinUpdating, pinned, scope, conversationListRepository, projectId) {
            PinToggleAction(
                scope = scope,
                pinUpdating = pinUpdating,
                pinned = pinned,
                conversationListRepository = conversationListRepository,
                projectId = projectId
            )
        }
        VideoAgentPinCard(pinned = isPinned, onPinnedChange = onPinnedChange)
    }
}
