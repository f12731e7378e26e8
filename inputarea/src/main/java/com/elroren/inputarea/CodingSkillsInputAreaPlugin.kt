/*
 * Keeps a set of selected skill ids and mirrors it into the input draft as a single plugin segment
 * that shows a count. toggle and clearSelection replace the state flow's set, then call
 * syncSegment to rewrite the draft's leading segments. hydrateSelection does the reverse: it
 * rebuilds the set from the draft on init and on each "draft.change" event. The panel tile only
 * dispatches a custom action, and the listener registered in init turns that action into an event
 * plus a panel-open dispatch, so init must run first.
 */
package com.elroren.inputarea

import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.ui.icons.CozeIcons
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CodingSkillsInputAreaPlugin : InputAreaPlugin {
    companion object {
        const val ID = "coding-skills"
        const val SegmentType = "coding-skills.summary"
        const val SegmentId = "coding-skills-summary"
        const val OpenActionId = "coding-skills.open"
        const val PanelId = "coding-skills.panel"
    }

    override val id = ID
    override val exportsData = true

    /**
     * LinkedHashSet keeps ids in the order they were picked, which is the order used for exported
     * ids and segment data. Each change assigns a new set rather than mutating the current one, so
     * collectors of the flow can observe it.
     */
    private val mutableSelectedIds = MutableStateFlow<Set<String>>(LinkedHashSet())
    internal val selectedIds: StateFlow<Set<String>> = mutableSelectedIds.asStateFlow()

    override val segments: List<InputAreaSegmentDefinition> =
        listOf(
            InputAreaSegmentDefinition(
                type = SegmentType,
                toPlainText = { segment -> segment.skillCountLabel() },
                displayText = { segment -> segment.skillCountLabel() },
                serializeData = { segment ->
                    (segment.data as? CodingSkillsSegmentData)?.let { data ->
                        mapOf("skillIds" to data.skillIds)
                    }
                },
                deserializeData = { value ->
                    (value["skillIds"] as? List<*>)
                        ?.filterIsInstance<String>()
                        ?.let { ids -> CodingSkillsSegmentData(skillIds = ids) }
                },
                content = { scope, segment ->
                    val coroutineScope = rememberCoroutineScope()
                    InputSegmentChip(
                        label = segment.skillCountLabel(),
                        onClick = if (scope.removable) {
                            // The click lambda is remembered per coroutine scope, plugin and
                            // segment scope, so it is reused across recompositions. Clicking
                            // clears the whole selection, not a single skill.
                            remember(coroutineScope, this@CodingSkillsInputAreaPlugin, scope) {
                                {
                                    coroutineScope.launch {
                                        clearSelection(scope.model)
                                    }
                                }
                            }
                        } else {
                            // A chip that is not removable gets no click handler.
                            null
                        },
                    )
                },
            ),
        )

    override val renderers: List<InputAreaPluginRenderer.Slot> =
        listOf(
            InputAreaPluginRenderer.Slot(
                id = "coding-skills.panel-action",
                position = InputAreaPluginPosition.AddPanelActions,
                order = 30,
            ) {
                // openSkills only dispatches the custom action; the "action" listener in init is
                // what actually opens the panel.
                AddPanelActionTile(CozeIcons.libraryBig, "添加技能", ::openSkills)
            },
            InputAreaPluginRenderer.Slot(
                id = "coding-skills.panel",
                position = InputAreaPluginPosition.RootAfter,
                mountPolicy = InputAreaPluginRendererMountPolicy.ActivePanel,
                activePanelId = "coding-skills.panel",
            ) { model ->
                CodingSkillsPanel(model = model, plugin = this@CodingSkillsInputAreaPlugin)
            },
        )

    override suspend fun init(model: InputAreaModel) {
        // Seeding from the current draft before subscribing picks up segments that already exist.
        hydrateSelection(model.state.value.draft)
        model.addDisposer(model.on("draft.change") { payload ->
            (payload as? DraftChangePayload)?.draft?.let { draft ->
                hydrateSelection(draft)
            }
            null
        })
        model.addDisposer(model.on("action") { payload ->
            val action = (payload as? ActionPayload)?.action
            if ((action as? InputAreaAction.Custom)?.id == OpenActionId) {
                // runCatching keeps a failing emit from stopping the panel-open dispatch below.
                runCatching {
                    model.emit(OpenActionId, CodingSkillsOpenPayload(model))
                }
                model.dispatch(InputAreaAction.PanelOpen(PanelId))
            }
            null
        })
    }

    override suspend fun export(model: InputAreaModel): Any? {
        // Snapshots the ids in selection order.
        return CodingSkillsPluginExportData(mutableSelectedIds.value.toList())
    }

    override suspend fun reset() {
        mutableSelectedIds.value = LinkedHashSet()
    }

    /**
     * Like reset, this only empties the set and leaves any segment in the draft untouched.
     */
    override fun dispose() {
        mutableSelectedIds.value = LinkedHashSet()
    }

    private suspend fun openSkills(model: InputAreaModel) {
        model.dispatch(InputAreaAction.Custom(OpenActionId))
    }

    internal suspend fun toggle(model: InputAreaModel, id: String) {
        // add returns false when the id is already present, so it is removed instead: {a,b}
        // toggling b gives {a}, and toggling c gives {a,b,c}.
        val next = LinkedHashSet(mutableSelectedIds.value)
        if (!next.add(id)) {
            next.remove(id)
        }
        mutableSelectedIds.value = next
        syncSegment(model)
    }

    internal suspend fun clearSelection(model: InputAreaModel) {
        mutableSelectedIds.value = LinkedHashSet()
        syncSegment(model)
    }

    private suspend fun syncSegment(model: InputAreaModel) {
        val ids = mutableSelectedIds.value.toList()
        // Every existing coding-skills segment is filtered out, so at most one remains after sync,
        // and it is appended last. An empty set adds none, which removes the chip.
        val leadingSegments = model.store.state.draft.leadingSegments
            .filterNot(::isCodingSkillsSegment)
            .toMutableList()
        if (ids.isNotEmpty()) {
            leadingSegments.add(
                InputSegment.Plugin(
                    id = SegmentId,
                    pluginId = ID,
                    type = SegmentType,
                    data = CodingSkillsSegmentData(skillIds = ids),
                ),
            )
        }
        model.dispatch(InputAreaAction.DraftUpdate(InputDraftPatch(leadingSegments = leadingSegments)))
    }

    private fun hydrateSelection(draft: InputDraft) {
        // The whole set is replaced, so a draft with no matching segment clears the selection. Ids
        // from several segments are merged, duplicates collapse, and blank ids are dropped: [a,b]
        // and [b," "] give {a,b}.
        mutableSelectedIds.value = draft.segments
            .filterIsInstance<InputSegment.Plugin>()
            .filter(::isCodingSkillsSegment)
            .flatMap { segment ->
                (segment.data as? CodingSkillsSegmentData)?.skillIds.orEmpty()
            }
            .filter { it.isNotBlank() }
            .toCollection(LinkedHashSet())
    }

    /**
     * Both the plugin id and the segment type must match.
     */
    private fun isCodingSkillsSegment(segment: InputSegment): Boolean {
        return segment is InputSegment.Plugin &&
            segment.pluginId == ID &&
            segment.type == SegmentType
    }
}
