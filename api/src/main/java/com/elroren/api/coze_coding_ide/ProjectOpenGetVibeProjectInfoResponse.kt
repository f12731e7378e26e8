/*
 * Wraps the reply to the project-info request: a nested project record, a numeric code and a text
 * message. The class serializes to and is parsed from a BAM object.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/** Open接口 - 获取项目信息响应 */
public data class ProjectOpenGetVibeProjectInfoResponse(
    val data: ProjectOpenProjectInfo? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    public companion object {
        // Null input gives null. Otherwise, data is parsed by ProjectOpenProjectInfo.fromJson
        // inside readObject, so the nested parsing rules live in that class. Code is read as a
        // Double even for integral values such as 0.
        public fun fromJson(json: BamValue.ObjectValue?): ProjectOpenGetVibeProjectInfoResponse? = when (json) {
            null -> null
            else -> ProjectOpenGetVibeProjectInfoResponse(
                data = readObject(json.fields["data"]) { item -> ProjectOpenProjectInfo.fromJson(item) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
