/*
 * Models the reply to a skill upload, a numeric code, a message and a nested ApiUploadSKillData,
 * and maps it to and from a BamValue object using the keys code, msg and data.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiUploadSkillResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ApiUploadSKillData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )
    companion object { fun fromJson(json: BamValue.ObjectValue?): ApiUploadSkillResponse? { if (json == null) return null; return ApiUploadSkillResponse(
        code = readDouble(json.fields.get("code")),
        msg = readString(json.fields.get("msg")),
        data = readObject(json.fields.get("data")) { ApiUploadSKillData.fromJson(it) }
    ) } }
}
