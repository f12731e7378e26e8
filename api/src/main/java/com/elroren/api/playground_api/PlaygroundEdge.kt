/*
 * Holds the source node, target node and source port ids of one playground edge and converts them
 * to and from a BamValue object. The ids are plain strings, and nothing here checks that they
 * refer to existing nodes.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class PlaygroundEdge(
    public val sourceNodeID: String? = null,
    public val targetNodeID: String? = null,
    public val sourcePortID: String? = null,
) : BamJsonSerializable {
    /**
     * These keys are PascalCase, unlike the snake_case keys of the other playground types, and
     * they are matched exactly. toJson and fromJson must keep the same spelling.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "SourceNodeID" to sourceNodeID.bamValueOrNull(),
        "TargetNodeID" to targetNodeID.bamValueOrNull(),
        "SourcePortID" to sourcePortID.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PlaygroundEdge? {
            if (json == null) {
                return null
            }
            return PlaygroundEdge(
                sourceNodeID = json.fields["SourceNodeID"].readString(),
                targetNodeID = json.fields["TargetNodeID"].readString(),
                sourcePortID = json.fields["SourcePortID"].readString(),
            )
        }
    }
}
