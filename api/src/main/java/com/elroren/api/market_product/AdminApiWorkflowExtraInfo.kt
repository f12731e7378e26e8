/*
 * Holds optional extra details for a workflow: a duplicate count, start and end nodes, and a GUI
 * config. It converts them to and from a BamValue object keyed by snake_case names. toJson and
 * fromJson use the same four keys, so renaming a key on only one side breaks round-tripping.
 * Nested nodes and the GUI config are built by their own fromJson methods.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject

data class AdminApiWorkflowExtraInfo(
    val duplicateCount: Double? = null,
    val startNode: AdminApiWorkflowNode? = null,
    val endNode: AdminApiWorkflowNode? = null,
    val guiConfig: AdminApiWorkflowGUIConfig? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "duplicate_count" to bamValueOrNull(duplicateCount),
        "start_node" to bamValueOrNull(startNode),
        "end_node" to bamValueOrNull(endNode),
        "gui_config" to bamValueOrNull(guiConfig),
    )

    companion object {
        // A null object yields null rather than an instance with every property null, so callers
        // cannot tell an absent block from an empty one by the result alone.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiWorkflowExtraInfo? {
            if (json == null) return null
            return AdminApiWorkflowExtraInfo(
                duplicateCount = readDouble(json.fields["duplicate_count"]),
                startNode = readObject(json.fields["start_node"]) { AdminApiWorkflowNode.fromJson(it) },
                endNode = readObject(json.fields["end_node"]) { AdminApiWorkflowNode.fromJson(it) },
                guiConfig = readObject(json.fields["gui_config"]) { AdminApiWorkflowGUIConfig.fromJson(it) },
            )
        }
    }
}
