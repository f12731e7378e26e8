/*
 * Renders the plugin's current reference message as a card, padded according to the model's
 * expanded, focused and attachment state, and clears it on dismiss.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch

@Composable
fun ReferenceMessageCardRenderer(
  model: InputAreaModel,
  plugin: ReferenceMessageInputAreaPlugin,
) {
  // Renders nothing while no reference is set.
  val reference = plugin.reference.collectAsState().value ?: return
  val state = model.state.collectAsState().value
  val scope = rememberCoroutineScope()
  // Bottom padding applies only when the area is both collapsed and unfocused.
  val compactOffset = !state.ui.expanded && !state.ui.focused
  // Top padding applies only when attachments exist and the area is collapsed.
  val topOffset = if (state.draft.attachments.isNotEmpty() && !state.ui.expanded) {
    CozeTokens.Spacing.app(12)
  } else {
    0.dp
  }
  val bottomOffset = if (compactOffset) CozeTokens.Spacing.app(8) else 0.dp
  // Clearing launches setReferenceMessage with null in this composable's scope.
  ReferenceCard(
    text = reference.content,
    // A reference taken from a meeting carries the meeting label.
    label = reference.meetingId?.let { ListeningMeetingReferenceDefaultLabel },
    onClear = { scope.launch { plugin.setReferenceMessage(model, null) } },
    topPadding = topOffset,
    bottomPadding = bottomOffset,
  )
}
