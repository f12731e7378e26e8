/*
 * Wraps a numeric code, a message and a nested IncentivePublicValidateDistActivityData result.
 * toJson passes the nested object to bamValueOrNull under the data key. fromJson decodes that key
 * through readObject, using IncentivePublicValidateDistActivityData.fromJson as the decoder.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class IncentivePublicValidateDistActivityResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: IncentivePublicValidateDistActivityData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): IncentivePublicValidateDistActivityResponse? {
            if (json == null) return null
            return IncentivePublicValidateDistActivityResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { IncentivePublicValidateDistActivityData.fromJson(it) },
            )
        }
    }
}
