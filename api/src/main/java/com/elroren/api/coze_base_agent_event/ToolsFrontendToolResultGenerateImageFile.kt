/*
 * Describes one file produced by an image generation call as flat optional fields: workspace path,
 * url, uri, pixel size, alpha flag and an error text. It maps them to and from a BamValue object.
 * There are no nested types, so fromJson reads each field with a scalar reader keyed by its
 * snake_case name. ToolsFrontendToolResultGenerateImage builds one of these through fromJson for
 * each entry of its files list.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * 生图结果文件
 */
data class ToolsFrontendToolResultGenerateImageFile(
    /**
     * 文件在工作区中的路径
     */
    val workspacePath: String? = null,
    val url: String? = null,
    /**
     * 图片宽度
     */
    val width: Double? = null,
    /**
     * 图片高度
     */
    val height: Double? = null,
    /**
     * 图片是否有透明通道
     */
    val hasAlpha: Boolean? = null,
    /**
     * 错误信息
     */
    val error: String? = null,
    val uri: String? = null
) : BamJsonSerializable {

    /**
     * The seven keys here and in fromJson must stay identical, or a round trip loses a field;
     * width and height are Double, matching readDouble on the way back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workspace_path" to workspacePath.bamValueOrNull(),
        "url" to url.bamValueOrNull(),
        "width" to width.bamValueOrNull(),
        "height" to height.bamValueOrNull(),
        "has_alpha" to hasAlpha.bamValueOrNull(),
        "error" to error.bamValueOrNull(),
        "uri" to uri.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ToolsFrontendToolResultGenerateImageFile? {
            // A null object returns null, so a null entry in the parent's files list decodes
            // without an instance.
            if (json == null) return null
            // Fields are looked up by key alone, so key order in the input does not matter, and
            // nothing here checks whether url or error is the one that applies.
            return ToolsFrontendToolResultGenerateImageFile(
                workspacePath = json.fields["workspace_path"].readString(),
                url = json.fields["url"].readString(),
                width = json.fields["width"].readDouble(),
                height = json.fields["height"].readDouble(),
                hasAlpha = json.fields["has_alpha"].readBoolean(),
                error = json.fields["error"].readString(),
                uri = json.fields["uri"].readString()
            )
        }
    }
}
