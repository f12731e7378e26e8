/*
 * Holds two optional tool switches for a conversation agent and converts them to and from a BAM
 * object; toJson and fromJson use the same snake_case keys, so a serialized value reads back with
 * the same flags.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class ConversationAgentTools(
    val enableWebSearch: Boolean? = null,
    val enableImageGen: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "enable_web_search" to bamValueOrNull(enableWebSearch),
        "enable_image_gen" to bamValueOrNull(enableImageGen),
    )

    companion object {
        // A null object gives null.
        fun fromJson(json: BamValue.ObjectValue?): ConversationAgentTools? =
            json?.let {
                ConversationAgentTools(
                    enableWebSearch = it.fields["enable_web_search"].readBoolean(),
                    enableImageGen = it.fields["enable_image_gen"].readBoolean(),
                )
            }
    }
}
