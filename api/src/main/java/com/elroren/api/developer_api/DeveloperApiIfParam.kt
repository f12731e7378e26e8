package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * Represents the configuration for a conditional (IF/Else) node in a workflow.
 *
 * This class defines the branching logic for conditional execution paths based on specified conditions.
 *
 * @property ifBranch Configuration for the primary conditional branch.
 *                    Contains the conditions to check and the nodes to execute if the conditions are met.
 * @property elseBranch Configuration for the fallback branch.
 */
public data class DeveloperApiIfParam(
    public val ifBranch: DeveloperApiIfBranch? = null,
    public val elseBranch: DeveloperApiIfBranch? = null
) : BamJsonSerializable {
    /**
     * Keys mirror those in fromJson, so renaming only one side loses that branch on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "if_branch" to bamValueOrNull(ifBranch),
            "else_branch" to bamValueOrNull(elseBranch)
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiIfParam? {
            // Null input gives null rather than a param with both branches unset.
            if (json == null) {
                return null
            }
            // Both branches use the same type and parser, so only the key tells the if branch from
            // the else branch.
            return DeveloperApiIfParam(
                ifBranch = readObject(json.fields["if_branch"]) { value -> DeveloperApiIfBranch.fromJson(value) },
                elseBranch = readObject(json.fields["else_branch"]) { value -> DeveloperApiIfBranch.fromJson(value) }
            )
        }
    }
}
