/*
 * Holds a checklist response as a numeric code, a message and a nested data object, and converts
 * it to and from the BamValue JSON tree. toJson and fromJson use the same three keys, so renaming
 * a key on only one side breaks the round trip. The nested data is parsed by
 * OpenapiGetChecklistForWorkspaceMigrationResponseData.fromJson through readObject.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class GetChecklistForWorkspaceMigrationResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiGetChecklistForWorkspaceMigrationResponseData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetChecklistForWorkspaceMigrationResponse2? {
            if (json == null) return null

            return GetChecklistForWorkspaceMigrationResponse2(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { OpenapiGetChecklistForWorkspaceMigrationResponseData.fromJson(it) }
            )
        }
    }
}
