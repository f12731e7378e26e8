/*
 * Turns a generate-invite-code response into a BamValue object under the keys code, msg and data,
 * and rebuilds it from the same keys. On read, the data key is handed to
 * OpenapiGenerateInviteCodeResponseData.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * code is a nullable Double, so callers comparing it with a status must use a Double literal such
 * as 0.0 and handle null.
 */
data class GenerateInviteCodeResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiGenerateInviteCodeResponseData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GenerateInviteCodeResponse2? {
            // Returns null for a null object instead of a response with every field unset.
            if (json == null) return null
            return GenerateInviteCodeResponse2(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { OpenapiGenerateInviteCodeResponseData.fromJson(it) }
            )
        }
    }
}
