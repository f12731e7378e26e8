/*
 * Builds the request body that asks for one expert product's details, identified by agentId.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * 专家作品详情请求
 * 
 * @param agentId 智能体id
 */
data class MarketExpertProductDetailsRequest(
    val agentId: String? = null
) : BamJsonSerializable {
    /**
     * agentId is a String here but is written as a 64-bit integer number, the same way
     * MarketExpertProduct serializes its agent_id key.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_id" to bamInt64NumberOrNull(agentId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MarketExpertProductDetailsRequest? =
            json?.let {
                MarketExpertProductDetailsRequest(
                    readInt64(json.fields["agent_id"])
                )
            }
    }
}
