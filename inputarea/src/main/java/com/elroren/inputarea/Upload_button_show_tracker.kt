/*
 * Wraps an input-area plugin so that one chosen slot renderer also reports that the upload button
 * was shown whenever that slot is composed. The wrapper passes id, segments, exportsData and every
 * lifecycle call straight to the wrapped plugin. Only the renderers list changes, and it is built
 * once when the wrapper is constructed. The tracker sends its event from a LaunchedEffect keyed on
 * title and source, so it sends again only when one of those keys changes or the slot re-enters
 * composition.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
public fun UploadAttachmentButtonShowTracker(options: UploadAttachmentButtonShowTrackerOptions) {
    val componentTitle = options.componentTitle
    val uploadSource = options.uploadSource
    LaunchedEffect(componentTitle, uploadSource) {
        val track = options.track
        track(
            UploadAttachmentButtonShowEvent(
                componentTitle = options.componentTitle.value,
                uploadSource = options.uploadSource.value,
                sessionId = options.getSessionId() ?: "",
            ),
        )
    }
}

public fun withUploadButtonShowTracking(
    plugin: InputAreaPlugin,
    options: UploadButtonShowTrackingOptions,
): InputAreaPlugin =
    UploadButtonShowTrackingInputAreaPlugin(plugin, options)

private class UploadButtonShowTrackingInputAreaPlugin(
    private val plugin: InputAreaPlugin,
    private val options: UploadButtonShowTrackingOptions,
) : InputAreaPlugin {
    override val id: String = plugin.id
    override val segments: List<InputAreaSegmentDefinition> = plugin.segments
    override val exportsData: Boolean = plugin.exportsData
    // Only a Slot renderer whose id equals options.rendererId is wrapped, with the tracker
    // composed before the original content; all other renderers pass through unchanged.
    override val renderers: List<InputAreaPluginRenderer> =
        plugin.renderers.map { renderer ->
            if (
                renderer is InputAreaPluginRenderer.Slot &&
                renderer.id == options.rendererId
            ) {
                // The original content is captured before copy so that the new lambda calls it
                // rather than itself.
                val content = renderer.content
                renderer.copy(
                    content = { model ->
                        UploadAttachmentButtonShowTracker(options.tracker)
                        content(model)
                    },
                )
            } else {
                renderer
            }
        }

    override suspend fun init(model: InputAreaModel) = plugin.init(model)

    override suspend fun export(model: InputAreaModel): Any? = plugin.export(model)

    override suspend fun reset() = plugin.reset()

    override fun dispose() = plugin.dispose()
}
