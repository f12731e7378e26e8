/*
 * Carries a web-search reply with a numeric code, a message and a nested
 * CozeAgentAgentWebSearchData. Each is converted to and from a BamValue object under the same key
 * names.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * code is typed Double, so an integer status such as 0 is held as 0.0.
 */
data class CozeAgentAgentWebSearchResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: CozeAgentAgentWebSearchData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentAgentWebSearchResponse? {
            if (json == null) return null
            // The nested data object is parsed by CozeAgentAgentWebSearchData.fromJson, the
            // counterpart of the toJson used for the data key above.
            return CozeAgentAgentWebSearchResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { value -> CozeAgentAgentWebSearchData.fromJson(value) }
            )
        }
    }
}
