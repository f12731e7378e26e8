/*
 * Payload of the user expert list reply, holding the list of MarketExpertProduct entries under the
 * key "experts".
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ExpertAgentGetUserExpertListResponseData(

    val experts: List<MarketExpertProduct>? = null,

    ) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "experts" to bamValueOrNull(experts),
        )
    }


    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentGetUserExpertListResponseData? {
    json ?: return null

    return ExpertAgentGetUserExpertListResponseData(
        experts = json.fields["experts"].readList { value ->
            value.readObject { value ->
                MarketExpertProduct.fromJson(value)
            }
        },
    )
}
    }
}
