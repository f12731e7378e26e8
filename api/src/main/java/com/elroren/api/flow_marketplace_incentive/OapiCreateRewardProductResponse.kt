/*
 * Holds the reply to a reward-product creation call, with a numeric code, a message and an
 * OapiRewardProduct payload, and converts it to and from a BamValue JSON object.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class OapiCreateRewardProductResponse(
        val code: Double? = null,
        val message: String? = null,
        val data: OapiRewardProduct? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
                "code" to bamValueOrNull(code),
                "message" to bamValueOrNull(message),
                "data" to bamValueOrNull(data)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OapiCreateRewardProductResponse? {
            // Returns null only for a null object. An absent key gives a null map lookup that is
            // passed to the reader, and the data object is parsed by OapiRewardProduct.fromJson.
            return if (json == null) null else OapiCreateRewardProductResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { OapiRewardProduct.fromJson(it) }
            )
        }
    }
}
