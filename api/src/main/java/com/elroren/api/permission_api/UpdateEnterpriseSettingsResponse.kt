/*
 * Converts a response holding a numeric code and a message to and from a BamValue object. toJson
 * and fromJson use the same keys, "code" and "msg", so the output of one matches the input keys of
 * the other.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class UpdateEnterpriseSettingsResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UpdateEnterpriseSettingsResponse? {
            if (json == null) {
                return null
            }
            return UpdateEnterpriseSettingsResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString()
            )
        }
    }
}
