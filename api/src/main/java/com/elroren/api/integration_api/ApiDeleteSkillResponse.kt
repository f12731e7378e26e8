/*
 * Converts a numeric code and a msg text to and from a BamValue object, with the same keys and
 * types as the integration delete response.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ApiDeleteSkillResponse (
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
        fun fromJson(json: BamValue.ObjectValue?): ApiDeleteSkillResponse? {
            if (json == null) return null
            // code is declared Double and is read with readDouble, so a toJson then fromJson pass
            // keeps it a Double on both sides.
            return ApiDeleteSkillResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString()
            )
        }
    }
}
