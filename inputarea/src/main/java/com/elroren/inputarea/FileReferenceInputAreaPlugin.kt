/*
 * Registers a file-reference segment type with an input area and inserts such segments when a
 * matching custom action arrives. init creates a UI-dispatcher coroutine scope and subscribes to
 * the model's "action" events. Each matching payload launches insertFileReference in that scope.
 * Model disposers remove the listener and cancel the scope, and dispose cancels whatever scope is
 * still held.
 */
package com.elroren.inputarea

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class FileReferenceInputAreaPlugin : InputAreaPlugin {
    override val id: String = ID

    /**
     * Segment data that is not FileReferenceSegmentData yields empty plain and display text and
     * null serialized data. File data serializes to a map that keeps camel-case and snake-case URI
     * fields side by side, exactly as held.
     */
    override val segments: List<InputAreaSegmentDefinition> = listOf(
        InputAreaSegmentDefinition(
            type = SegmentType,
            toPlainText = { (it.data as? FileReferenceSegmentData)?.toMentionSlot().orEmpty() }, displayText = { segment ->
                (segment.data as? FileReferenceSegmentData)?.name?.ellipsizeFileReferenceName().orEmpty()
            },
            serializeData = {
                (it.data as? FileReferenceSegmentData)?.let { data ->
                    mapOf(
                        "id" to data.id,
                        "fileUri" to data.fileUri,
                        "file_uri" to data.file_uri,
                        "fileUrl" to data.fileUrl,
                        "file_url" to data.file_url,
                        "uri" to data.uri,
                        "url" to data.url,
                        "name" to data.name,
                        "extension" to data.extension,
                        "mimeType" to data.mimeType,
                        "size" to data.size,
                        "sourceMessageId" to data.sourceMessageId,
                        "meta" to data.meta,
                    )
                }
            },
            deserializeData = { value -> value.toFileReferenceSegmentData() },
            content = { scope, segment ->
                FileReferenceDefaultContent(scope, segment)
            },
        ),
    )

    /**
     * Null before init and after teardown, and kept only so dispose can cancel it.
     */
    private var scope: CoroutineScope? = null

    override suspend fun init(model: InputAreaModel) {
        // The SupervisorJob stops one failed child coroutine from cancelling the scope for later
        // insertions.
        val pluginScope = CoroutineScope(SupervisorJob() + InputAreaUiDispatcher)
        scope = pluginScope

        model.addDisposer(
            model.on("action") { event ->
                val payload = event as? ActionPayload
                val custom = payload?.action as? InputAreaAction.Custom
                val insertPayload = custom?.payload.toFileReferenceInsertActionPayload()
                // Both the custom action id and a convertible payload must be present, otherwise
                // the event is ignored.
                if (
                    custom?.id == FileReferenceInputAreaPluginEventType.Insert &&
                    insertPayload != null
                ) {
                    pluginScope.launch {
                        // runCatching discards insertion failures, so a bad insert does not
                        // surface as an exception.
                        runCatching {
                            insertFileReference(
                                model = model,
                                file = insertPayload.file,
                                position = insertPayload.position,
                            )
                        }
                    }
                }
                // The listener returns null for every action, handled or not.
                null
            },
        )

        model.addDisposer {
            pluginScope.cancel()
            // Clears the field only when a later init has not already replaced it with a newer
            // scope.
            if (scope === pluginScope) {
                scope = null
            }
        }
    }

    override fun dispose() {
        scope?.cancel()
        scope = null
    }

    companion object {
        const val ID = "file-reference"
        const val SegmentType = "file-reference.file"
        /**
         * Exposes the insert action id through the plugin's companion object.
         */
        const val InsertActionId = FileReferenceInputAreaPluginEventType.Insert
    }
}
