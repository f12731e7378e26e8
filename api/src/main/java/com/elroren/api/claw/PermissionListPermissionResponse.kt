/*
 * Holds the result of listing permissions (a numeric code, a message and a nested data object) and
 * converts it to and from a BamValue object tree. fromJson reads each field by its JSON key and
 * passes the data object to PermissionListPermissionData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 列出权限响应
 */
data class PermissionListPermissionResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PermissionListPermissionData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PermissionListPermissionResponse? {
            // A missing object yields null rather than an empty response, so callers must check
            // for null.
            if (json == null) return null
            return PermissionListPermissionResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { PermissionListPermissionData.fromJson(it) }
            )
        }
    }
}
