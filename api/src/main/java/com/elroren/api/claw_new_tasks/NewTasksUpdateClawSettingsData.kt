/*
 * Decodes and encodes the result data of a claw settings update as a Bam JSON object, pairing each
 * nullable property with a snake_case key.
 */
package com.elroren.api.claw_new_tasks

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class NewTasksUpdateClawSettingsData(
    // 处理状态
    val statusCode: NewTasksUpdateClawSettingsStatusCode? = null,
    // 错误信息描述
    val errorMessage: String? = null,
    // 是否需要提示用户
    val needToast: Boolean? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NewTasksUpdateClawSettingsData? {
            // A null object gives a null result, so callers can tell an absent data block from one
            // whose fields are all null.
            if (json == null) return null
            return NewTasksUpdateClawSettingsData(
                statusCode = NewTasksUpdateClawSettingsStatusCode.fromJson(json.fields["status_code"]),
                errorMessage = readString(json.fields["error_message"]),
                needToast = readBoolean(json.fields["need_toast"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "status_code" to bamValueOrNull(statusCode),
        "error_message" to bamValueOrNull(errorMessage),
        "need_toast" to bamValueOrNull(needToast),
    )
}
