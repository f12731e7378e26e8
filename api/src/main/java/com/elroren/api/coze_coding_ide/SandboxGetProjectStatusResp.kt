/*
 * Maps a project-status response between Kotlin and a BamValue object: toJson writes the three
 * fields under the keys "status", "code" and "msg", and fromJson reads the same keys back, handing
 * the nested status object to SandboxProjectStatus.fromJson through readObject.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SandboxGetProjectStatusResp(
    val status: SandboxProjectStatus? = null, // 状态
    val code: Double? = null, // 错误码
    val msg: String? = null, // 错误信息
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "status" to bamValueOrNull(status),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )

    companion object {
        // A null input gives null, not a response with every field null, so callers must handle a
        // nullable result as well as nullable fields.
        fun fromJson(json: BamValue.ObjectValue?): SandboxGetProjectStatusResp? {
            if (json == null) return null
            return SandboxGetProjectStatusResp(
                status = readObject(json.fields["status"]) { SandboxProjectStatus.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
