/*
 * Builds an input-area plugin that shows a project-type label as a single chip at the front of the
 * segment list. The chip adds nothing to the plain text. segment() creates the chip with a fixed
 * shared id, and updateLeadingSegments swaps out any earlier chip for a new one. The segment
 * definition stores the chip's data as a map with "typeKey" and "label" keys and reads it back
 * from that map.
 */
package com.elroren.inputarea

class ProjectTypeTagPlugin(
    private val onRemove: (() -> Unit)? = null
) : InputAreaPlugin {
    companion object {
        const val ID = "project-type-tag"
        const val SegmentType = "project-type-tag"
        const val SegmentId = "project-type-tag-segment"
    }

    override val id: String = ID
    override val segments: List<InputAreaSegmentDefinition> = listOf(
        InputAreaSegmentDefinition(
            type = SegmentType,
            toPlainText = { "" },
            displayText = { segment ->
                (segment.data as? ProjectTypeTagData)?.label.orEmpty()
            },
            serializeData = { segment ->
                (segment.data as? ProjectTypeTagData)?.let {
                    // These keys must match the ones deserializeData reads. Data that is not
                    // ProjectTypeTagData serializes to null, and a map missing either key, or
                    // holding a non-String value, deserializes to null.
                    mapOf(
                        "typeKey" to it.typeKey,
                        "label" to it.label
                    )
                }
            },
            deserializeData = { data ->
                val typeKey = data["typeKey"] as? String
                val label = data["label"] as? String
                if (typeKey == null || label == null) null else ProjectTypeTagData(typeKey, label)
            },
            content = { _, segment ->
                InputSegmentChip(
                    label = (segment.data as? ProjectTypeTagData)?.label.orEmpty(),
                    onClick = onRemove,
                )
            }
        ))

    /**
     * Every chip uses the same SegmentId, so a list is expected to hold at most one, and each chip
     * has the fixed flag set.
     */
    fun segment(typeKey: String, label: String): InputSegment.Plugin {
        return InputSegment.Plugin(
            id = SegmentId,
            pluginId = ID,
            type = SegmentType,
            data = ProjectTypeTagData(typeKey = typeKey, label = label),
            fixed = true,
        )
    }

    fun updateLeadingSegments(
        current: List<InputSegment>,
        typeKey: String?,
        label: String?
    ): List<InputSegment> {
        // This drops every segment owned by this plugin, whatever its type, so repeated calls
        // never stack chips.
        val withoutProjectTypeTag = current.filterNot { segment ->
            segment is InputSegment.Plugin && segment.pluginId == ID
        }
        // For example, typeKey "web" with label " " counts as blank, so the chip is only removed
        // and no new one is added.
        return if (typeKey.isNullOrBlank() || label.isNullOrBlank()) {
            withoutProjectTypeTag
        } else {
            // The new chip always sits at index 0, ahead of every segment that was already there.
            listOf(segment(typeKey, label)) + withoutProjectTypeTag
        }
    }
}
