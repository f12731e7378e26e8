/*
 * Holds an agent's info, its branch and a same_with_online flag, and converts them to and from a
 * BamValue object. Nested values are serialized through bamValueOrNull and parsed back with each
 * type's own fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject

data class DeveloperApiAgentData(
    val agentInfo: DeveloperApiAgentInfo? = null,
    val branch: DeveloperApiBranch? = null,
    val sameWithOnline: Boolean? = null,
) : BamJsonSerializable {

    /**
     * The keys mix camelCase (agentInfo) and snake_case (same_with_online). fromJson reads the
     * same spellings, so a round trip keeps every field.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "agentInfo" to bamValueOrNull(agentInfo),
            "branch" to bamValueOrNull(branch),
            "same_with_online" to bamValueOrNull(sameWithOnline),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiAgentData? {
            if (json == null) return null
            return DeveloperApiAgentData(
                agentInfo = readObject(json.fields["agentInfo"]) { DeveloperApiAgentInfo.fromJson(it) },
                branch = DeveloperApiBranch.fromJson(json.fields["branch"]),
                sameWithOnline = readBoolean(json.fields["same_with_online"]),
            )
        }
    }
}
