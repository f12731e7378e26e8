/*
 * Carries the result of initialising a sandbox, which is a websocket URL, a project host and a
 * token plus an error code and message, and converts it to and from a BamValue object under
 * matching snake_case keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SandboxInitSandboxResp(
    val wsUrl: String? = null,
    val projectHost: String? = null, // project host
    val token: String? = null, // token
    val code: Double? = null, // 错误码
    val msg: String? = null, // 错误信息
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "ws_url" to bamValueOrNull(wsUrl),
            "project_host" to bamValueOrNull(projectHost),
            "token" to bamValueOrNull(token),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SandboxInitSandboxResp? {
            // A null input gives null; otherwise each of the five fields is read from the key
            // toJson writes it under, so a response keeps every field when written with toJson and
            // read back with fromJson.
            if (json == null) return null
            return SandboxInitSandboxResp(
                wsUrl = readString(json.fields["ws_url"]),
                projectHost = readString(json.fields["project_host"]),
                token = readString(json.fields["token"]),
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
