/*
 * Converts the sandbox-initialisation request to and from a BamValue object, with toJson and
 * fromJson using the same three literal keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SandboxInitSandboxReq(
    val projectId: String? = null, // 项目 ID
    val xDevboxCliEnv: String? = null,
    val source: String? = null, // 请求来源
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "project_id" to bamInt64NumberOrNull(projectId),
            "x-devbox-cli-env" to bamValueOrNull(xDevboxCliEnv),
            "source" to bamValueOrNull(source)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SandboxInitSandboxReq? {
            if (json == null) return null
            return SandboxInitSandboxReq(
                projectId = readInt64(json.fields["project_id"]),
                xDevboxCliEnv = readString(json.fields["x-devbox-cli-env"]),
                source = readString(json.fields["source"])
            )
        }
    }
}
