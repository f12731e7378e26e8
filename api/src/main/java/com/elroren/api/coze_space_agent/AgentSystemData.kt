/*
 * Converts an agent system message between a BAM object and a Kotlin value. toJson and fromJson
 * use the same snake_case keys, including uniq_id for uniqId.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AgentSystemData(
    val type: AgentSystemMessageType? = null,
    val caller: String? = null,
    val uniqId: String? = null,
    val content: String? = null
) : BamJsonSerializable {
    /**
     * Each null property passes through ?. as a null value under its key. How bamObject treats
     * null entries is decided there.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "type" to type?.bamValueOrNull(),
            "caller" to caller?.bamValueOrNull(),
            "uniq_id" to uniqId?.bamValueOrNull(),
            "content" to content?.bamValueOrNull(),
        )
    }

    companion object {
        /**
         * Only a null object gives null. A present object always yields an instance, with each
         * field read on its own.
         */
        fun fromJson(json: BamValue.ObjectValue?): AgentSystemData? {
            if (json == null) return null
            return AgentSystemData(
                type = AgentSystemMessageType.fromJson(json.fields["type"]),
                caller = json.fields["caller"].readString(),
                uniqId = json.fields["uniq_id"].readString(),
                content = json.fields["content"].readString(),
            )
        }
    }
}
