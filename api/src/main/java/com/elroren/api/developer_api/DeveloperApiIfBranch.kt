package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Represents an if branch in a conditional logic structure.
 *
 * @property ifConditions List of conditions that define when this branch is executed.
 *                        Each condition specifies a comparison between parameters and a comparison operator.
 * @property ifConditionRelation Defines how multiple conditions are related (AND/OR).
 * @property nextNodeId List of strings representing the IDs of nodes that should be executed if the conditions are met.
 */
public data class DeveloperApiIfBranch(
    public val ifConditions: List<DeveloperApiIfCondition>? = null,
    public val ifConditionRelation: DeveloperApiIfConditionRelation? = null,
    public val nextNodeId: List<String>? = null
) : BamJsonSerializable {
    /**
     * Keys must equal those read in fromJson, or a toJson/fromJson round trip loses the field.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "if_conditions" to bamValueOrNull(ifConditions),
            "if_condition_relation" to bamValueOrNull(ifConditionRelation),
            "next_node_id" to bamValueOrNull(nextNodeId)
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiIfBranch? {
            // A null object gives a null branch rather than one with every field unset.
            if (json == null) {
                return null
            }
            // Conditions are read as objects one element at a time. The relation is a wire enum,
            // so its raw value goes straight to its fromJson.
            return DeveloperApiIfBranch(
                ifConditions = readList(json.fields["if_conditions"]) { value -> readObject(value) { obj -> DeveloperApiIfCondition.fromJson(obj) } },
                ifConditionRelation = DeveloperApiIfConditionRelation.fromJson(json.fields["if_condition_relation"]),
                nextNodeId = readList(json.fields["next_node_id"]) { stringValue -> readString(stringValue) }
            )
        }
    }
}
