/*
 * Renders input segments in a wrapping row, drawing each plugin segment through its registered
 * definition and every other segment as a chip. SegmentList reads the plugin segment definitions
 * from the current model's state and passes them, with the model, to SegmentItems. When removable
 * is true, clicking a chip launches a coroutine. That coroutine dispatches a draft update that
 * drops the segment's id from both the leading and the body segment lists.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch

@Composable
fun SegmentList(
    segments: List<InputSegment>,
    modifier: Modifier = Modifier,
    removable: Boolean = true,
) {
    // Empty input renders nothing, so no bottom padding or spacing is added.
    if (segments.isEmpty()) return
    val model = currentInputAreaModel()
    val state by model.state.collectAsState()
    // Keyed by type; if two definitions share a type, the later one wins.
    val definitions = state.pluginSegments.associateBy { it.type }

    FlowRow(
        modifier = modifier.padding(bottom = CozeTokens.Spacing.app(8)),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(6)),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(6)),
    ) {
        SegmentItems(model = model, definitions = definitions, segments = segments, removable = removable)
    }
}

@Composable
fun SegmentItems(
    model: InputAreaModel,
    definitions: Map<String, InputAreaSegmentDefinition>,
    segments: List<InputSegment>,
    removable: Boolean = true,
) {
    val scope = rememberCoroutineScope()
    for (segment in segments) {
        val plugin = segment as? InputSegment.Plugin
        val definition = plugin?.let { definitions[it.type] }
        when {
            // A plugin segment whose type has no definition falls through to the plain chip.
            plugin != null && definition != null -> {
                definition.content(
                    InputAreaSegmentScope(model, removable),
                    plugin,
                )
            }
            else -> {
                val text = when (segment) {
                    is InputSegment.Text -> segment.text
                    is InputSegment.Plugin -> segment.text ?: segment.data?.toString() ?: segment.type
                }
                InputSegmentChip(
                    label = text,
                    onClick = if (removable) {
                        {
                            scope.launch {
                                // Reads the draft at click time, not at composition, so the filter
                                // works on the latest segments.
                                val draft = model.store.state.draft
                                model.dispatch(
                                    InputAreaAction.DraftUpdate(
                                        InputDraftPatch(
                                            leadingSegments = draft.leadingSegments.filterNot { it.id == segment.id },
                                            bodySegments = draft.bodySegments.filterNot { it.id == segment.id },
                                        ),
                                    ),
                                )
                            }
                        }
                    } else {
                        null
                    },
                )
            }
        }
    }
}
