/*
 * Converts a skill-list reply to and from a Bam JSON object: toJson writes code, msg and data
 * under fixed keys, and fromJson reads those same keys back, handing the nested data object to
 * ApiGetSkillListData.fromJson.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiGetSkillListResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ApiGetSkillListData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // Returns null only when no object is given, and the keys read here must stay identical to
        // those written in toJson or a round trip loses fields.
        fun fromJson(v: BamValue.ObjectValue?): ApiGetSkillListResponse? {
            if (v == null) return null
            return ApiGetSkillListResponse(
                code = readDouble(v.fields["code"]),
                msg = readString(v.fields["msg"]),
                data = readObject(v.fields["data"]) { ok -> ApiGetSkillListData.fromJson(ok) },
            )
        }
    }
}
