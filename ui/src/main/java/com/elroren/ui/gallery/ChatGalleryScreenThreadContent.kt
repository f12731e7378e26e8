/*
 * Builds one gallery thread from state the caller hoists: a scenario switcher, the user's message
 * bubble, then the selected scenario's content. The caller owns every state holder passed in. This
 * function reads them during composition and writes them only from remembered callbacks, so any
 * change triggers recomposition. Picking a scenario resets all per-scenario state in a single
 * callback, while the content's callbacks each set one field, such as the open artifact, group or
 * media.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier

import com.elroren.ui.components.chat.ChatArtifact
import com.elroren.ui.components.chat.ChatMedia
import com.elroren.ui.components.chat.ChatMessageBubble
import com.elroren.ui.components.chat.ChatMessageRole
import com.elroren.ui.components.chat.ChatToolCallGroup

/**
 * Renders the scenario switcher, the user's message and the content of the selected scenario.
 * Switching scenarios resets the stage, expansion, header, floating and selection state.
 */
@Composable
internal fun ColumnScope.ChatGalleryScreenReferenceContent(
    stageState: MutableIntState,
    scenarioState: MutableState<ChatGalleryScenario>,
    artifactExpandedState: MutableState<Boolean>,
    executionExpandedState: MutableState<Boolean>,
    headerVisibleState: MutableState<Boolean>,
    floatingStateState: MutableState<ChatGalleryFloatingState>,
    activeArtifactState: MutableState<ChatArtifact?>,
    activeGroupState: MutableState<ChatToolCallGroup?>,
    activeMediaState: MutableState<ChatMedia?>,
    messageAnchorOffsets: SnapshotStateMap<String, Int>,
    messageModifier: (String) -> Modifier,
) {
    val scenario = scenarioState.value
    // Reading the stage here subscribes this composable to it, so each step of the primary action
    // redraws both the switcher and the content.
    val stage = stageState.intValue
    // Advances the stage, stopping at the last one (2).
    val onPrimaryAction = remember(stageState) {
        { stageState.intValue = (stageState.intValue + 1).coerceAtMost(2) }
    }
    // The remember keys cover every holder the lambda writes, so if the caller passes a new
    // holder, the callback is rebuilt instead of writing to a stale one.
    val onScenarioChange =
        remember(scenarioState, stageState, artifactExpandedState, executionExpandedState, headerVisibleState, floatingStateState, activeArtifactState, activeGroupState, activeMediaState, messageAnchorOffsets) {
            { next: ChatGalleryScenario ->
                scenarioState.value = next
                // The reset also runs when the current scenario is picked again, which restarts it
                // at stage 0 with panels collapsed.
                stageState.intValue = 0
                artifactExpandedState.value = false
                executionExpandedState.value = false
                headerVisibleState.value = true
                // Only Multi starts with an unread label and a scroll anchor aimed at the
                // "multi-risk-trace" message. Every other scenario gets the default floating
                // state.
                floatingStateState.value =
                    if (next == ChatGalleryScenario.Multi) {
                        ChatGalleryFloatingState(unreadLabel = "两条新消息", scrollAnchorId = "multi-risk-trace")
                    } else {
                        ChatGalleryFloatingState()
                    }
                activeArtifactState.value = null
                activeGroupState.value = null
                activeMediaState.value = null
                // Offsets recorded for the previous scenario's messages are dropped, so no anchor
                // can resolve to an old position.
                messageAnchorOffsets.clear()
            }
        }
    ChatGalleryScenarioSwitcher(
        selectedScenario = scenario,
        requirementStage = stage,
        onRequirementStageChange = onPrimaryAction,
        onScenarioSelected = onScenarioChange,
    )
    // The user's bubble always sits above the scenario content, and its text comes from the
    // selected scenario.
    ChatGalleryThreadItem(
        author = chatGalleryUser,
        role = ChatMessageRole.User,
    ) {
        ChatMessageBubble(
            text = scenarioState.value.userMessage,
            role = ChatMessageRole.User,
        )
    }
    ChatGalleryScenarioContent(
        scenario = scenarioState.value,
        stage = stageState.intValue,
        artifactExpanded = artifactExpandedState.value,
        executionExpanded = executionExpandedState.value,
        // Hides the header while the artifact of the overflow scenario is expanded.
        onArtifactExpandedChange =
            remember(artifactExpandedState, headerVisibleState, scenarioState) {
                { expanded: Boolean ->
                    artifactExpandedState.value = expanded
                    // For example, ArtifactOverflow with expanded true gives false. Any other
                    // scenario, or collapsing, gives true.
                    headerVisibleState.value =
                        scenarioState.value != ChatGalleryScenario.ArtifactOverflow || !expanded
                }
            },
        messageModifier = messageModifier,
        onOpenArtifact =
            remember(activeArtifactState) {
                { artifact: ChatArtifact -> activeArtifactState.value = artifact }
            },
        onOpenGroup =
            remember(activeGroupState) {
                { group: ChatToolCallGroup -> activeGroupState.value = group }
            },
        onOpenMedia =
            remember(activeMediaState) {
                { media: ChatMedia -> activeMediaState.value = media }
            },
    )
}
