/*
 * Defines one plugin segment type for shot references in the input area. Each segment is drawn as
 * a non-editable HTML span holding its escaped label and converted to plain text through
 * shotReferenceLabel. It is saved as a map of shotIndex, label and plainText, and rebuilt from
 * that map only when shotIndex is numeric. createSegment builds new segments with ids from the
 * shot index and a counter kept in the companion object.
 */
package com.elroren.inputarea

class ShotReferencePlugin : InputAreaPlugin {
    override val id: String = "video-project-shot-reference"

    override val segments: List<InputAreaSegmentDefinition> = listOf(
        InputAreaSegmentDefinition(
            type = "video-project-shot-reference",
            toContentEditable = { segment ->
                val data = segment.data as? ShotReferenceSegmentData
                val label = (data?.label ?: segment.text.orEmpty())
                    .replace("&", "&amp;")
                    .replace("<", "&lt;")
                    .replace(">", "&gt;")
                    .replace("\"", "&quot;")
                """<span contenteditable="false" data-type="slot-reference"><span data-type="slot-reference-title">$label</span></span>"""
            },
            toPlainText = { segment -> segment.shotReferenceLabel() },
            serializeData = { segment ->
                val data = segment.data as? ShotReferenceSegmentData
                data?.let {
                    // plainText is written out but never read back, because it is recomputed from
                    // label; data of any other type serializes to null.
                    mapOf(
                        "shotIndex" to it.shotIndex,
                        "label" to it.label,
                        "plainText" to it.plainText
                    )
                }
            },
            deserializeData = { value ->
                val shotIndex = (value["shotIndex"] as? Number)?.toInt()
                if (shotIndex == null) {
                    null
                } else {
                    ShotReferenceSegmentData(
                        shotIndex = shotIndex,
                        label = value["label"] as? String ?: "修改片段$shotIndex"
                    )
                }
            },
            content = { scope, segment ->
                shotReferencePluginSegment(
                    scope,
                    segment
                )
            }
        )
    )

    companion object {
        const val ID = "video-project-shot-reference"
        const val SegmentType = "video-project-shot-reference"

        private var sequence = 0L

        fun createSegment(shotIndex: Int): InputSegment.Plugin {
            // With shot 3 and the counter at 4, the id is "shot-ref-3-5"; text repeats the
            // bracketed plainText.
            return InputSegment.Plugin(
                id = "shot-ref-$shotIndex-${nextId()}",
                pluginId = ID,
                type = SegmentType,
                data = ShotReferenceSegmentData(shotIndex = shotIndex),
                text = ShotReferenceSegmentData(shotIndex = shotIndex).plainText
            )
        }

        // Increments a process-wide counter so segment ids stay unique
        private fun nextId(): Long {
            sequence += 1
            return sequence
        }
    }
}
