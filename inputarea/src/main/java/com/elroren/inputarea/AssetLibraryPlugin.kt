/*
 * Defines an input-area plugin for personal video assets. When options are given, it adds an
 * add-panel tile and a modal renderer after the root; the "asset-reference" segment type is
 * registered either way. Clicking the tile sends a tracking event and then dispatches a custom
 * open action. The listener registered in init turns that action into a panel close followed by
 * the Open event. addAssets and replace write asset reference segments into the draft body.
 */
package com.elroren.inputarea

import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.ui.icons.CozeIcons
import kotlinx.coroutines.launch

class AssetLibraryPlugin(
    internal val options: AssetLibraryPluginOptions? = null,
) : InputAreaPlugin {
    override val id: String = ID

    /**
     * With null options no UI slots are contributed, so the plugin only supplies its segment
     * definition.
     */
    override val renderers: List<InputAreaPluginRenderer.Slot> =
        if (options == null) {
            emptyList()
        } else {
            listOf(
                InputAreaPluginRenderer.Slot(
                    id = "$ID.panel-action",
                    position = InputAreaPluginPosition.AddPanelActions,
                    order = 30,
                    content = { model ->
                        val scope = rememberCoroutineScope()
                        AddPanelActionTile(
                            icon = CozeIcons.Package,
                            label = "个人资产",
                            onClick = remember<suspend (InputAreaModel) -> Unit>(options, scope, this@AssetLibraryPlugin, model) {
                                {
                                    // The handler is remembered on options, scope, plugin and
                                    // model, so it is rebuilt only when one of them changes;
                                    // sessionId becomes empty when getSessionId is absent or
                                    // returns null.
                                    val event = AssetLibraryTrackingEvent(
                                        action = "click",
                                        component = "upload_attachment_button",
                                        componentTitle = "个人资产",
                                        assetSource = "personal_asset",
                                        sessionId = options.getSessionId?.invoke().orEmpty(),
                                    )
                                    options.track(event)
                                    // Tracking runs first inside the click, and opening then runs
                                    // in the composition's coroutine scope.
                                    scope.launch {
                                        openAssetLibrary(model)
                                    }
                                }
                            },
                        )
                    },
                ),
                InputAreaPluginRenderer.Slot(
                    id = "$ID.modal",
                    position = InputAreaPluginPosition.RootAfter,
                    true,
                    content = {
                        AssetLibraryModalRenderer(model = it, plugin = this@AssetLibraryPlugin)
                    },
                ),
            )
        }

    /**
     * toPlainText wraps the name in VideoAsset tags, so assetId "a1" and name "Clip" give
     * {#VideoAsset id="a1" type="video_asset" name="Clip"#}Clip{#/VideoAsset#}. Data of any other
     * type yields empty fields, and deserializing needs both keys as strings or it returns null.
     */
    override val segments: List<InputAreaSegmentDefinition> = listOf(
        InputAreaSegmentDefinition(
            "asset-reference",
            toPlainText = { segment ->
                val data = segment.data as? AssetReferenceSegmentData
                "{#VideoAsset id=\"${data?.assetId.orEmpty()}\" type=\"video_asset\" name=\"${data?.name.orEmpty()}\"#}" +
                    data?.name.orEmpty() +
                    "{#/VideoAsset#}"
            },
            displayText = { (it.data as? AssetReferenceSegmentData)?.name.orEmpty() },
            serializeData = { (it.data as? AssetReferenceSegmentData)?.let { data -> mapOf("assetId" to data.assetId, "name" to data.name) } },
            deserializeData = {
                val assetId = it["assetId"] as? String
                val name = it["name"] as? String
                if (assetId == null || name == null) null else AssetReferenceSegmentData(assetId = assetId, name = name)
            },
            content = { scope, segment -> AssetReferenceChip(scope, segment) },
        ),
    )

    override suspend fun init(model: InputAreaModel) {
        // Without options no listener is registered, so the custom open action is not translated
        // here.
        if (options == null) return
        // Turns the custom open action into a panel close followed by the open event.
        model.addDisposer(
            model.on("action") {
                val action = (it as? ActionPayload)?.action
                // Only the custom action whose id is Open goes on; any other payload returns null
                // at once.
                if (action !is InputAreaAction.Custom || action.id != AssetLibraryPluginEventType.Open) return@on null
                // The panel is closed before the Open event is emitted.
                model.dispatch(InputAreaAction.PanelClose)
                model.emit(AssetLibraryPluginEventType.Open, AssetLibraryOpenPayload())
                null
            },
        )
    }

    suspend fun openAssetLibrary(model: InputAreaModel) {
        model.dispatch(InputAreaAction.Custom(AssetLibraryPluginEventType.Open))
    }

    suspend fun addAssets(model: InputAreaModel, assets: List<VideoAsset>) {
        if (assets.isEmpty()) return
        // New references go after the existing segments, whose order is kept; an empty list
        // returned above, so no update is dispatched.
        val nextSegments = model.store.state.draft.bodySegments + assets.map(::createAssetReferenceSegment)
        model.dispatch(InputAreaAction.DraftUpdate(InputDraftPatch(bodySegments = nextSegments)))
    }

    // Drops all existing asset references and appends the given ones.
    suspend fun replace(model: InputAreaModel, assets: List<AssetReferenceSegmentData>) {
        // This matches on this plugin's ID in any position. An empty list still dispatches and
        // leaves no segments from this plugin.
        val nextSegments = model.store.state.draft.bodySegments.filterNot {
            (it as? InputSegment.Plugin)?.pluginId == ID
        } + assets.map(::createAssetReferenceSegment)
        model.dispatch(InputAreaAction.DraftUpdate(InputDraftPatch(bodySegments = nextSegments)))
    }

    companion object {
        /**
         * Used as the prefix of the slot ids and as the pluginId that replace filters on.
         */
        const val ID: String = "asset-library"
    }
}
