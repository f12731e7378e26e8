/*
 * Holds the code and msg of the reply to a global settings update, and moves them between Kotlin
 * properties and a BamValue object. code is typed Double rather than an integer type, so comparing
 * it with integer error codes needs a conversion.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * 更新全局配置响应
 */
data class ProjectUpdateVibeGlobalSettingsResponse(
    /** 错误码 */
    val code: Double? = null,
    /** 错误信息 */
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * Both pairs are always passed to bamObject, even when the properties are still at their null
     * defaults.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull()
    )

    companion object {
        // A null object gives a null response. Otherwise code is read with readDouble and msg with
        // readString.
        fun fromJson(json: BamValue.ObjectValue?): ProjectUpdateVibeGlobalSettingsResponse? {
            if (json == null) return null
            return ProjectUpdateVibeGlobalSettingsResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString()
            )
        }
    }
}
