/*
 * Carries the code and msg pair returned after a project skill setting update, and converts it to
 * and from a BamValue object. toJson writes each property under its key and fromJson reads the
 * same keys back, so the two methods must stay in step.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * 更新项目技能配置响应
 */
data class ProjectUpdateProjectSkillSettingResponse(
    /** 错误码 */
    val code: Double? = null,
    /** 错误信息 */
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * The keys here must match the ones fromJson reads, or a round trip drops that field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull()
    )

    companion object {
        // A null input gives null rather than an empty response, so callers can tell an absent
        // object from an empty one.
        fun fromJson(json: BamValue.ObjectValue?): ProjectUpdateProjectSkillSettingResponse? {
            if (json == null) return null
            return ProjectUpdateProjectSkillSettingResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString()
            )
        }
    }
}
