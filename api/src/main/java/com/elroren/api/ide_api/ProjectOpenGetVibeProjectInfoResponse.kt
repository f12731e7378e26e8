/*
 * Wraps a project-info reply as a data payload plus a status code and a message. It converts these
 * to and from a BAM object under the keys data, code and msg.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectOpenGetVibeProjectInfoResponse(
    val data: ProjectOpenProjectInfo? = null,
    val code: Double? = null,                 // 状态码
    val msg: String? = null,                  // 提示信息
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to data.bamValueOrNull(),
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectOpenGetVibeProjectInfoResponse? =
            json?.let {
                ProjectOpenGetVibeProjectInfoResponse(
                    data = it.fields.get("data").readObject { value -> ProjectOpenProjectInfo.fromJson(value) },
                    code = it.fields.get("code").readDouble(),
                    msg = it.fields.get("msg").readString(),
                )
            }
    }
}
