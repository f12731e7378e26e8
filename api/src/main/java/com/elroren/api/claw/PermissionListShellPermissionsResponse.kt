/*
 * Wraps the list of shell command permissions in a response with a numeric code and a message, and
 * converts it to and from a BamValue object.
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
 * 列出 Shell 命令授权响应
 */
data class PermissionListShellPermissionsResponse(
    val data: PermissionListShellPermissionsData? = null,
    /**
     * 错误码
     */
    val code: Double? = null,
    /**
     * 错误信息
     */
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PermissionListShellPermissionsResponse? {
            // Null input returns null without reading any field.
            if (json == null) return null
            // The data field is decoded through PermissionListShellPermissionsData.fromJson, which
            // in turn decodes each rule, so one call builds the whole response tree.
            return PermissionListShellPermissionsResponse(
                data = readObject(json.fields["data"]) { PermissionListShellPermissionsData.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
