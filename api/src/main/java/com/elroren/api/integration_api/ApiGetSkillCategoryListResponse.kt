/*
 * Envelope for the skill category list reply: a numeric code, a message and a nested data payload.
 * fromJson reads each field with its own reader. It parses data only through readObject, which
 * hands the inner object to ApiGetSkillCategoryListData.fromJson.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiGetSkillCategoryListResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ApiGetSkillCategoryListData? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiGetSkillCategoryListResponse? {
            if (json == null) return null
            return ApiGetSkillCategoryListResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { od -> ApiGetSkillCategoryListData.fromJson(od) },
            )
        }
    }
}
