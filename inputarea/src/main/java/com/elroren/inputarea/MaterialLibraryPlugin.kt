/*
 * Adds a material library to the input area. When options are given, it places a "项目文件" tile in
 * the add panel and a modal in the overlay host. It also registers a material-reference segment
 * type whether or not options are given. Clicking the tile records a tracking event and dispatches
 * a custom action; the listener set up in init closes the panel and emits "material-library.open".
 * The add, addMaterials and replace methods rewrite the draft's body segments from the current
 * store state.
 */
package com.elroren.inputarea

import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.ui.icons.CozeIcons
import kotlinx.coroutines.launch

class MaterialLibraryPlugin(
    internal val options: MaterialLibraryPluginOptions? = null,
) : InputAreaPlugin {
    override val id: String = ID

    /**
     * With null options there are no renderers at all; otherwise the tile slot uses order 25 and
     * the modal slot renders at RootAfter inside the overlay host.
     */
    override val renderers: List<InputAreaPluginRenderer.Slot> =
        options?.let { activeOptions ->
            listOf(
                InputAreaPluginRenderer.Slot(
                    id = "material-library.panel-action",
                    position = InputAreaPluginPosition.AddPanelActions,
                    order = 25,
                ) { model ->
                    val scope = rememberCoroutineScope()
                    // The suspend handler is rebuilt only when the options, coroutine scope,
                    // plugin or model change, so recompositions reuse the same callback.
                    val onClick =
                        remember<suspend (InputAreaModel) -> Unit>(
                            activeOptions,
                            scope,
                            this,
                            model,
                        ) {
                            {
                                // The session id falls back to an empty string when getSessionId
                                // is null or returns null.
                                val event =
                                    AssetLibraryTrackingEvent(
                                        action = "click",
                                        component = "upload_attachment_button",
                                        componentTitle = "项目文件",
                                        assetSource = "project_file",
                                        sessionId = activeOptions.getSessionId?.invoke().orEmpty(),
                                    )
                                // Tracking runs first; opening is launched on the composition
                                // scope, so the handler returns without waiting for the dispatch.
                                activeOptions.track(event)
                                scope.launch {
                                    openMaterialLibrary(model)
                                }
                            }
                        }
                    AddPanelActionTile(
                        icon = CozeIcons.folder,
                        label = "项目文件",
                        onClick = onClick,
                    )
                },
                InputAreaPluginRenderer.Slot(
                    id = "material-library.modal",
                    position = InputAreaPluginPosition.RootAfter,
                    renderInOverlayHost = true,
                ) { model ->
                    MaterialLibraryModalRenderer(model = model, plugin = this)
                },
            )
        } ?: emptyList()

    /**
     * Registered even without options, so existing references still render and serialize; e.g. id
     * "m1", name "Clip" gives {#VideoAsset id="m1" type="video_material"
     * name="Clip"#}Clip{#/VideoAsset#}, and missing data gives empty id and name.
     */
    override val segments: List<InputAreaSegmentDefinition> =
        listOf(
            InputAreaSegmentDefinition(
                type = "material-reference",
                // Serialized as a VideoAsset tag wrapping the display name
                toPlainText = { segment ->
                    val data = segment.data as? MaterialReferenceSegmentData
                    val materialId = data?.materialId.orEmpty()
                    val name = data?.name.orEmpty()
                    "{#VideoAsset id=\"$materialId\" type=\"video_material\" name=\"$name\"#}$name{#/VideoAsset#}"
                },
                displayText = { (it.data as? MaterialReferenceSegmentData)?.name.orEmpty() },
                serializeData = { segment ->
                    (segment.data as? MaterialReferenceSegmentData)?.let {
                        // Yields null when the segment holds other data; deserializeData below
                        // likewise returns null unless both keys are strings.
                        mapOf(
                            "materialId" to it.materialId,
                            "name" to it.name,
                        )
                    }
                },
                deserializeData = { json ->
                    val materialId = json["materialId"] as? String ?: return@InputAreaSegmentDefinition null
                    val name = json["name"] as? String ?: return@InputAreaSegmentDefinition null
                    MaterialReferenceSegmentData(
                        materialId = materialId,
                        name = name,
                    )
                },
                content = { scope, segment ->
                    MaterialReferenceSegmentChip(scope = scope, segment = segment)
                },
            ),
        )

    /**
     * Does nothing without options; the action listener is handed to addDisposer so its removal is
     * tied to the model.
     */
    override suspend fun init(model: InputAreaModel) {
        if (options == null) return
        model.addDisposer(
            model.on("action") { payload ->
                val action = (payload as? ActionPayload)?.action as? InputAreaAction.Custom
                if (action?.id == "material-library.open") {
                    // The add panel is closed before the open event is emitted.
                    model.dispatch(InputAreaAction.PanelClose)
                    model.emit(
                        "material-library.open",
                        MaterialLibraryOpenPayload(),
                    )
                }
                null
            },
        )
    }

    /**
     * Only dispatches the custom action; the open event comes from the listener that init
     * registers, which exists only when options were given.
     */
    suspend fun openMaterialLibrary(model: InputAreaModel) {
        model.dispatch(InputAreaAction.Custom("material-library.open"))
    }

    suspend fun addMaterials(
        model: InputAreaModel,
        materials: List<VideoProductionMaterial>,
    ) {
        // An empty list returns early, so no draft update is dispatched.
        if (materials.isEmpty()) return
        // New references are appended after every existing body segment, built from the state read
        // at call time.
        val draft = model.store.state.draft
        model.dispatch(
            InputAreaAction.DraftUpdate(
                InputDraftPatch(
                    bodySegments = draft.bodySegments + materials.map { createMaterialReferenceSegment(it) },
                ),
            ),
        )
    }

    /**
     * Appends a single reference with no empty or duplicate check, so repeated calls add repeated
     * chips.
     */
    suspend fun add(
        model: InputAreaModel,
        material: MaterialReferenceSegmentData,
    ) {
        val draft = model.store.state.draft
        model.dispatch(
            InputAreaAction.DraftUpdate(
                InputDraftPatch(
                    bodySegments = draft.bodySegments + createMaterialReferenceSegment(material),
                ),
            ),
        )
    }

    /**
     * Drops every body segment owned by this plugin and appends the new ones at the end; e.g.
     * [text, refA, text] replaced with [B] becomes [text, text, B], and an empty list clears all
     * references.
     */
    suspend fun replace(
        model: InputAreaModel,
        materials: List<MaterialReferenceSegmentData>,
    ) {
        val draft = model.store.state.draft
        model.dispatch(
            InputAreaAction.DraftUpdate(
                InputDraftPatch(
                    bodySegments =
                        draft.bodySegments.filterNot {
                            (it as? InputSegment.Plugin)?.pluginId == ID
                        } + materials.map { createMaterialReferenceSegment(it) },
                ),
            ),
        )
    }

    companion object {
        /**
         * Serves as the plugin id and as the key that replace filters on.
         */
        const val ID = "material-library"
    }
}
