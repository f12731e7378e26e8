/*
 * Wraps the reply to a space dev agent import: a nested data object plus an error code and
 * message. fromJson passes the "data" field through readObject to
 * ProjectImportSpaceDevAgentData.fromJson. toJson hands the nested instance to bamValueOrNull as
 * is.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectImportSpaceDevAgentResponse(
    val data: ProjectImportSpaceDevAgentData? = null,   // 导入结果
    val code: Double? = null,   // 错误码
    val msg: String? = null,   // 错误信息
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(this.data),
            "code" to bamValueOrNull(this.code),
            "msg" to bamValueOrNull(this.msg),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectImportSpaceDevAgentResponse? {
            if (json == null) {
                return null
            }
            return ProjectImportSpaceDevAgentResponse(
                data = readObject(json.fields["data"]) { value ->
                    ProjectImportSpaceDevAgentData.fromJson(value)
                },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
