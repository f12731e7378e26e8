/*
 * Wraps a numeric code, a message and a task-id payload, converting them to and from a BamValue
 * object under the code, msg and data keys.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PassportApiBatchCreateTeamMemberResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PassportApiBatchCreateTeamMemberData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }

    companion object {
        /**
         * code is a Double here and is read with readDouble, unlike the String code in
         * FeatureAccessSaveFeatureAccessConfigResponse. data is unwrapped with readObject and then
         * built by PassportApiBatchCreateTeamMemberData.fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): PassportApiBatchCreateTeamMemberResponse? = json?.let {
            PassportApiBatchCreateTeamMemberResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { v -> PassportApiBatchCreateTeamMemberData.fromJson(v) },
            )
        }
    }
}
