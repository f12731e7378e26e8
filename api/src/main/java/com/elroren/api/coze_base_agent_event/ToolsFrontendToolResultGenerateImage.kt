/*
 * Holds an image generation tool result (a success flag, the produced files and consumption info)
 * and converts it to and from a BamValue object. toJson writes the three properties under
 * snake_case keys, and fromJson reads the same keys back. It hands each files entry and the
 * consume_info object to the nested types' own fromJson, so the key names in both methods must
 * stay in step.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * 通用生图结果
 */
data class ToolsFrontendToolResultGenerateImage(
    /**
     * 是否成功
     */
    val isSuccess: Boolean? = null,
    /**
     * 图片
     */
    val files: List<ToolsFrontendToolResultGenerateImageFile>? = null,
    val consumeInfo: ToolsConsumeInfo? = null
) : BamJsonSerializable {

    /**
     * All three keys go to bamObject whatever their values, each through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_success" to isSuccess.bamValueOrNull(),
        "files" to files.bamValueOrNull(),
        "consume_info" to consumeInfo.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ToolsFrontendToolResultGenerateImage? {
            // A null input yields null rather than an empty instance.
            if (json == null) return null
            return ToolsFrontendToolResultGenerateImage(
                isSuccess = json.fields["is_success"].readBoolean(),
                files = json.fields["files"].readList { item ->
                    item.readObject { objJson -> ToolsFrontendToolResultGenerateImageFile.fromJson(objJson) }
                },
                consumeInfo = json.fields["consume_info"].readObject { objJson ->
                    ToolsConsumeInfo.fromJson(objJson)
                }
            )
        }
    }
}
