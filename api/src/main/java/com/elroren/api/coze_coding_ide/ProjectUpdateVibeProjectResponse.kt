/*
 * Models the reply to a project update as a nullable numeric code and a message. toJson and
 * fromJson map them to the keys code and msg. Both properties default to null, and toJson always
 * passes both pairs to bamObject.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * 更新项目响应
 */
data class ProjectUpdateVibeProjectResponse(
    /** 错误码 */
    val code: Double? = null,
    /** 错误信息 */
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull()
    )

    companion object {
        // Returns null only when the object itself is null. Otherwise both keys are read through
        // readDouble and readString.
        fun fromJson(json: BamValue.ObjectValue?): ProjectUpdateVibeProjectResponse? {
            if (json == null) return null
            return ProjectUpdateVibeProjectResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString()
            )
        }
    }
}
