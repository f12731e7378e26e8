/*
 * Converts a numeric code and a msg text to and from a BamValue object under the keys code and
 * msg.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ApiDeleteIntegrationResponse (
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiDeleteIntegrationResponse? {
            // A null object yields a null result rather than an instance, so callers must treat
            // that separately from a response whose fields are unset.
            if (json == null) return null
            return ApiDeleteIntegrationResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString()
            )
        }
    }
}
