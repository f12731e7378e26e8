/*
 * Wraps a user skill-list reply as code, msg and data, converting it to and from a Bam JSON
 * object, and the data field nests ApiGetUserSkillListData, whose own toJson and fromJson handle
 * the list and total.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiGetUserSkillListResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ApiGetUserSkillListData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(v: BamValue.ObjectValue?): ApiGetUserSkillListResponse? {
            // Returns null only for a missing object, and each other field is left to its reader,
            // so the keys here must match toJson exactly.
            if (v == null) return null
            return ApiGetUserSkillListResponse(
                code = readDouble(v.fields["code"]),
                msg = readString(v.fields["msg"]),
                data = readObject(v.fields["data"]) { ok -> ApiGetUserSkillListData.fromJson(ok) },
            )
        }
    }
}
