/*
 * Registers history-task references as an input-area plugin. It defines a segment type that embeds
 * a HistoryTaskReference in the draft body, a button in the left options slot, and a panel listing
 * the supplied references that mounts only while its panel id is active. The segment definition
 * supplies text for sending, a display name, a map round-trip for persisting, and a chip renderer.
 */
package com.elroren.inputarea

internal class HistoryTaskReferenceInputAreaPlugin(
    private val references: List<HistoryTaskReference>,
) : InputAreaPlugin {
    override val id: String = "history-task.references"
    /**
     * Data that is not a HistoryTaskReference yields empty plain and display text and null
     * serialized data. deserializeData returns null unless id, name and type are Strings and type
     * exactly matches an enum name, so "Matter" works and "matter" fails; uri and url default to
     * empty.
     */
    override val segments: List<InputAreaSegmentDefinition> = listOf(
        InputAreaSegmentDefinition(
            type = "history-task.reference",
            toPlainText = { segment ->
                (segment.data as? HistoryTaskReference)?.toServerRichText().orEmpty()
            },
            displayText = { segment ->
                (segment.data as? HistoryTaskReference)?.name.orEmpty()
            },
            serializeData = { segment ->
                (segment.data as? HistoryTaskReference)?.let { reference ->
                    mapOf(
                        "id" to reference.id,
                        "name" to reference.name,
                        "type" to reference.type.name,
                        "uri" to reference.uri,
                        "url" to reference.url,
                    )
                }
            },
            deserializeData = { map ->
                val id = map["id"] as? String ?: return@InputAreaSegmentDefinition null
                val name = map["name"] as? String ?: return@InputAreaSegmentDefinition null
                val type = (map["type"] as? String)
                    ?.let { value -> HistoryTaskReferenceType.entries.firstOrNull { it.name == value } }
                    ?: return@InputAreaSegmentDefinition null
                HistoryTaskReference(
                    id = id,
                    name = name,
                    type = type,
                    uri = map["uri"] as? String ?: "",
                    url = map["url"] as? String ?: "",
                )
            },
            content = { scope, segment ->
                HistoryTaskReferenceChip(scope, segment, segment.data as? HistoryTaskReference)
            },
        )
    )

    /**
     * The panel slot's activePanelId equals PanelId, so the ActivePanel policy mounts it only
     * while that panel is the active one.
     */
    override val renderers: List<InputAreaPluginRenderer> = listOf(
        InputAreaPluginRenderer.Slot(
            id = "history-task.references.button",
            position = InputAreaPluginPosition.OptionsLeft,
            order = -2,
            content = { model ->
                HistoryTaskReferenceButton(model = model)
            },
        ),
        InputAreaPluginRenderer.Slot(
            id = "history-task.references.panel",
            position = InputAreaPluginPosition.RootAfter,
            mountPolicy = InputAreaPluginRendererMountPolicy.ActivePanel,
            activePanelId = "history-task.references.panel",
            content = { model ->
                HistoryTaskReferencePanel(
                    model = model,
                    references = references,
                )
            },
        ),
    )

    /**
     * These values equal the string literals used above; change both together so that outside
     * lookups still match.
     */
    companion object {
        const val ID = "history-task.references"
        const val SegmentType = "history-task.reference"
        const val PanelId = "history-task.references.panel"
    }
}
