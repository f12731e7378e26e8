/*
 * Connects a skills-and-plugins picker to the input area: it defines two chip segment types, one
 * for skills and one for plugins, with their text, serialization and rendering, adds action
 * buttons and a panel renderer, and exposes the selected panel tab through a StateFlow. Opening
 * always goes through a custom action: the open methods set the tab and dispatch
 * "coze-claw-skills.open", and the listener registered in init handles it by emitting an open
 * event and opening the panel. insertSkill turns a picked item into segments and may arm a
 * one-shot flag that closePanel consumes to refocus the editor.
 */
package com.elroren.inputarea

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class CozeClawSkillsInputAreaPlugin(
    val options: CozeClawSkillsInputAreaPluginOptions = CozeClawSkillsInputAreaPluginOptions(),
) : InputAreaPlugin {
    override val id: String = ID

    /**
     * One-shot flag. insertSkill sets it, consumePendingFocusAfterPanelDismiss reads and clears
     * it, and dispose resets it.
     */
    private var shouldFocusAfterPanelDismiss = false

    /**
     * Backing state for the panel tab. It starts on ClawUsage and changes only through setTab.
     */
    private val mutableTab: MutableStateFlow<CozeClawSkillsTab> =
        MutableStateFlow(CozeClawSkillsTab.ClawUsage)

    internal val tab: StateFlow<CozeClawSkillsTab> = mutableTab.asStateFlow()

    override val segments: List<InputAreaSegmentDefinition> = listOf(
        InputAreaSegmentDefinition(
            type = "$ID.skill",
            displayText = { segment -> (segment.data as? CozeClawSkillSegmentData)?.name.orEmpty() },
            toPlainText = { segment -> (segment.data as? CozeClawSkillSegmentData)?.name.orEmpty() },
            serializeData = { segment ->
                (segment.data as? CozeClawSkillSegmentData)?.let { data: CozeClawSkillSegmentData ->
                    buildMap<String, Any> {
                        // Optional fields are left out when null, and the flags are written only
                        // when true. deserializeData reads a missing flag as false, so a round
                        // trip keeps the same values.
                        data.alias?.let { put("alias", it) }
                        data.iconUrl?.let { put("iconUrl", it) }
                        put("id", data.id)
                        if (data.isDataset) put("isDataset", true)
                        if (data.isReal) put("isReal", true)
                        put("name", data.name)
                    }
                }
            },
            deserializeData = { value: Map<String, Any?> ->
                val id = restoredClawSegmentId(value["id"])
                if (id.isEmpty()) {
                    // When the restored id is empty, no segment data is produced.
                    null
                } else {
                    // The name is trimmed. A missing or blank name becomes the fixed fallback
                    // name, so a restored chip is never empty.
                    CozeClawSkillSegmentData(
                        alias = value["alias"] as? String,
                        iconUrl = value["iconUrl"] as? String,
                        id = id,
                        isDataset = value["isDataset"] as? Boolean ?: false,
                        isReal = value["isReal"] as? Boolean ?: false,
                        name = (value["name"] as? String)?.trim()
                            .orEmpty()
                            .ifEmpty { "未命名技能" },
                    )
                }
            },
            content = { scope: InputAreaSegmentScope, segment: InputSegment.Plugin ->
                CozeClawSkillSegmentRenderer(scope = scope, segment = segment)
            },
        ),
        InputAreaSegmentDefinition(
            type = "$ID.plugin",
            displayText = { segment -> (segment.data as? CozeClawPluginSegmentData)?.name.orEmpty() },
            toPlainText = { segment -> (segment.data as? CozeClawPluginSegmentData)?.name.orEmpty() },
            serializeData = { segment ->
                (segment.data as? CozeClawPluginSegmentData)?.let { data: CozeClawPluginSegmentData ->
                    buildMap<String, Any> {
                        // Plugin data uses the same scheme as skills, minus alias and the flags.
                        data.iconUrl?.let { put("iconUrl", it) }
                        put("id", data.id)
                        put("name", data.name)
                    }
                }
            },
            deserializeData = { value: Map<String, Any?> ->
                val id = restoredClawSegmentId(value["id"])
                if (id.isEmpty()) {
                    null
                } else {
                    // A blank or missing name falls back to the fixed plugin placeholder name.
                    CozeClawPluginSegmentData(
                        iconUrl = value["iconUrl"] as? String,
                        id = id,
                        name = (value["name"] as? String)?.trim()
                            .orEmpty()
                            .ifEmpty { "未命名插件" },
                    )
                }
            },
            content = { _: InputAreaSegmentScope, segment: InputSegment.Plugin ->
                CozeClawPluginSegmentRenderer(
                    segment = segment,
                    segmentImageRenderer = options.segmentImageRenderer,
                )
            },
        ),
    )

    override val renderers: List<InputAreaPluginRenderer.Slot> = buildList {
        // The plugins action button is added only when the options allow it. The my-skills action
        // and the panel renderer are always added, in this order.
        if (options.pluginActionVisible) {
            add(createCozeClawPluginsActionRenderer(this@CozeClawSkillsInputAreaPlugin))
        }
        add(createCozeClawSkillsMySkillsActionRenderer(this@CozeClawSkillsInputAreaPlugin))
        add(createCozeClawSkillsPanelRenderer(this@CozeClawSkillsInputAreaPlugin))
    }

    override suspend fun init(model: InputAreaModel) {
        // The listener's registration result goes to addDisposer, tying the handler to the model's
        // disposers.
        model.addDisposer(
            model.on("action") { payload ->
                val action = (payload as? ActionPayload)?.action
                val custom = action as? InputAreaAction.Custom
                // Every other action passes through untouched. This id equals "$ID.open", the one
                // openPanel dispatches.
                if (custom?.id != "coze-claw-skills.open") return@on null
                // The disabled check runs again here because other code may dispatch the custom
                // action directly, without going through openPanel.
                if (areActionsDisabled()) {
                    showActionsDisabledToast()
                    return@on null
                }

                val payload = custom.payload as? CozeClawSkillsOpenActionPayload
                // A payload that is missing or of another type opens the ClawUsage tab.
                val nextTab = payload?.tab ?: CozeClawSkillsTab.ClawUsage
                setTab(nextTab)
                // Any failure from a listener of the open event is swallowed, so the panel still
                // opens.
                runCatching {
                    model.emit(
                        "plugin.$ID.open",
                        CozeClawSkillsOpenPayload(
                            model = model,
                            tab = nextTab,
                        ),
                    )
                }
                model.dispatch(InputAreaAction.PanelOpen(panelId = "$ID.panel"))
                null
            },
        )
    }

    override fun dispose() {
        shouldFocusAfterPanelDismiss = false
        setTab(CozeClawSkillsTab.ClawUsage)
    }

    fun areActionsDisabled(): Boolean {
        return options.actionsDisabled
    }

    fun showActionsDisabledToast() {
        options.onActionsDisabled.invoke(DISABLED_MESSAGE)
    }

    suspend fun openMySkills(model: InputAreaModel) {
        openPanel(model, CozeClawSkillsTab.ClawUsage)
    }

    suspend fun openPlugins(model: InputAreaModel) {
        openPanel(model, CozeClawSkillsTab.Plugin)
    }

    suspend fun openDatasets(model: InputAreaModel) {
        openPanel(model, CozeClawSkillsTab.Dataset)
    }

    suspend fun openStore(model: InputAreaModel) {
        openPanel(model, CozeClawSkillsTab.Store)
    }

    suspend fun openAddSkill(model: InputAreaModel) {
        openPanel(model, CozeClawSkillsTab.AddSkill)
    }

    fun closeAddSkill() {
        // This runs only from the AddSkill tab, so closing it never moves the user off another
        // tab.
        if (mutableTab.value == CozeClawSkillsTab.AddSkill) {
            setTab(CozeClawSkillsTab.ClawUsage)
        }
    }

    suspend fun insertSkill(
        model: InputAreaModel,
        payload: CozeClawSkillsUseSkillPayload,
    ) {
        val segmentsToInsert = createInsertSegments(model, payload)
        val activePanelId = model.state.value.ui.activePanelId
        // Refocus happens only if this panel or the at-members panel was active when insertion
        // started.
        val shouldRefocusAfterInsert = activePanelId == "$ID.panel" || activePanelId == "at-members.panel"

        // Each segment after the first goes right behind the previously inserted one.
        segmentsToInsert.forEachIndexed { index, segment ->
            val position =
                if (index == 0) {
                    InsertSegmentPosition.Cursor
                } else {
                    val afterId = segmentsToInsert[index - 1].id
                    val afterIndex =
                        model.state.value.draft.bodySegments.indexOfFirst { item ->
                            item.id == afterId
                        }
                    // If the earlier segment cannot be found in the body, for example because it
                    // was dropped, insertion falls back to the cursor. Example: a mention found at
                    // index 3 puts the next segment at index 4.
                    if (afterIndex == -1) {
                        InsertSegmentPosition.Cursor
                    } else {
                        InsertSegmentPosition.Index(afterIndex + 1)
                    }
                }
            model.editor.insertSegment(segment, position)
        }

        // The flag is set even when false, which clears any pending refocus left from before.
        shouldFocusAfterPanelDismiss = shouldRefocusAfterInsert
        if (shouldRefocusAfterInsert) {
            model.dispatch(
                InputAreaAction.UiUpdate { ui ->
                    ui.copy(
                        focused = true,
                        attachmentPanelOpen = false,
                    )
                },
            )
        }
        // The panel closes in every case, whether or not a refocus happened.
        model.dispatch(InputAreaAction.PanelClose)
    }

    suspend fun closePanel(model: InputAreaModel) {
        model.dispatch(InputAreaAction.PanelClose)
        // Focus is restored only if insertSkill armed the flag. Consuming the flag here means a
        // later close does not refocus again.
        if (consumePendingFocusAfterPanelDismiss()) {
            model.dispatch(
                InputAreaAction.UiUpdate { ui ->
                    ui.copy(
                        focused = true,
                        attachmentPanelOpen = false,
                        activePanelId = null,
                    )
                },
            )
            // The cursor moves to the end of the draft after the focus update.
            model.editor.focusToBottom()
        }
    }

    suspend fun fillCreateSkillPrompt(model: InputAreaModel) {
        // This replaces the whole body with the prompt and drops the leading (quoted) segments.
        // Other draft fields are kept.
        model.dispatch(
            InputAreaAction.DraftReplace(
                model.state.value.draft.copy(
                    bodySegments = listOf(createTextSegment(CREATE_SKILL_PROMPT)),
                    leadingSegments = emptyList(),
                ),
            ),
        )
        // Collapses the area and clears activePanelId so the panel is hidden. Focus then goes to
        // the end of the prompt.
        model.dispatch(
            InputAreaAction.UiUpdate { ui ->
                ui.copy(
                    expanded = false,
                    focused = true,
                    attachmentPanelOpen = false,
                    activePanelId = null,
                )
            },
        )
        model.editor.focusToBottom()
    }

    /**
     * Returns true at most once for each time the flag is armed.
     */
    fun consumePendingFocusAfterPanelDismiss(): Boolean {
        if (!shouldFocusAfterPanelDismiss) return false
        shouldFocusAfterPanelDismiss = false
        return true
    }

    private suspend fun openPanel(
        model: InputAreaModel,
        nextTab: CozeClawSkillsTab,
    ) {
        // When disabled, the user only sees the toast. Neither the tab nor the model changes.
        if (areActionsDisabled()) {
            showActionsDisabledToast()
            return
        }
        // The tab is set before dispatching, so the panel opens on the right tab. The handler
        // calls setTab with the same value, which then does nothing.
        setTab(nextTab)
        model.dispatch(
            InputAreaAction.Custom(
                id = "$ID.open",
                payload = CozeClawSkillsOpenActionPayload(tab = nextTab),
            ),
        )
    }

    private fun setTab(nextTab: CozeClawSkillsTab) {
        // The StateFlow is written only when the tab actually changes.
        if (mutableTab.value != nextTab) {
            mutableTab.value = nextTab
        }
    }

    private fun createInsertSegments(
        model: InputAreaModel,
        payload: CozeClawSkillsUseSkillPayload,
    ): List<InputSegment> {
        val next = mutableListOf<InputSegment>()
        // A mention is produced only for an agent with a non-blank id and name, a non-blank
        // project id, and a registered at-members plugin.
        val agentMention = normalizeAgentMention(payload.agentMention)
        val mentionSegment =
            agentMention
                ?.takeIf { shouldInsertAgentMention(model) }
                ?.let { member -> createAtMentionSegment(member) }
        if (mentionSegment != null) {
            next.add(mentionSegment)
        }

        when (payload) {
            is CozeClawSkillsUseSkillPayload.Text -> {
                // Blank text after trimming adds no segment. A mention, if present, is still
                // returned alone.
                val text = payload.text.trim()
                if (text.isNotEmpty()) {
                    // The counter is read and then incremented. For example, a value of 5 gives
                    // "coze-claw-skill-text-5" and leaves 6.
                    val segmentId = "coze-claw-skill-text-${nextTextSegmentId++}"
                    next.add(InputSegment.Text(id = segmentId, text = text))
                }
            }

            is CozeClawSkillsUseSkillPayload.PluginSegment -> {
                // With a mention, the result is mention, prompt text, then plugin chip. Without
                // one, it is only the plugin chip.
                if (mentionSegment != null) {
                    next.add(createTextSegment(PROJECT_PLUGIN_USE_PROMPT))
                }
                next.add(
                    createCozeClawPluginSegment(
                        CozeClawPluginSegmentData(
                            iconUrl = payload.iconUrl,
                            id = payload.id,
                            name = payload.name,
                        ),
                    ),
                )
            }

            is CozeClawSkillsUseSkillPayload.SkillSegment -> {
                next.add(
                    createCozeClawSkillSegment(
                        CozeClawSkillSegmentData(
                            alias = payload.alias,
                            iconUrl = payload.iconUrl,
                            id = payload.id,
                            isDataset = payload.isDataset,
                            isReal = payload.isReal,
                            name = payload.name,
                        ),
                    ),
                )
            }
        }

        // Returns a read-only copy in the order insertSkill inserts the segments.
        return next.toList()
    }

    private fun shouldInsertAgentMention(model: InputAreaModel): Boolean {
        // A null or whitespace-only project id turns off mentions.
        val projectId = options.getProjectId()?.trim().orEmpty()
        return projectId.isNotEmpty() && model.getPlugin("at-members") != null
    }

    private fun normalizeAgentMention(value: CozeClawSkillsAgentMention?): AtMember? {
        val id = value?.id?.trim().orEmpty()
        val name = value?.name?.trim().orEmpty()
        // Both id and name must be non-blank after trimming, otherwise there is no mention.
        if (id.isEmpty() || name.isEmpty()) return null
        // A blank avatar is stored as null rather than an empty string.
        return AtMember(
            id = id,
            type = AtMentionType.Agents,
            name = name,
            avatar = value?.avatar.orEmpty()
                .trim()
                .ifEmpty { null },
        )
    }

    companion object {
        const val ID = "coze-claw-skills"

        /**
         * Used by fillCreateSkillPrompt as the only body text.
         */
        private const val CREATE_SKILL_PROMPT = "创建技能："

        /**
         * Placed between the agent mention and the plugin chip.
         */
        private const val PROJECT_PLUGIN_USE_PROMPT = "，请使用"

        /**
         * Sent to options.onActionsDisabled whenever an open is blocked.
         */
        const val DISABLED_MESSAGE = "暂不支持本地 Agent"
    }
}
