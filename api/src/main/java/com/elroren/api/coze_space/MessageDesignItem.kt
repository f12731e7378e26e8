/*
 * Describes one design entry: its name, style, width, height, scene and default styles. It
 * converts the entry to and from a BamValue object under snake_case keys. The scalar fields go
 * through the typed readers, and the nested style list goes through MessageDefaultStyle, so the
 * same keys appear on both the read and write sides.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class MessageDesignItem(
    val designName: String? = null,
    val style: String? = null,
    val width: Double? = null,
    val height: Double? = null,
    val scene: String? = null,
    val defaultStyles: List<MessageDefaultStyle>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "design_name" to bamValueOrNull(designName),
        "style" to bamValueOrNull(style),
        "width" to bamValueOrNull(width),
        "height" to bamValueOrNull(height),
        "scene" to bamValueOrNull(scene),
        "default_styles" to bamValueOrNull(defaultStyles)
    )

    companion object {
        // Each element of default_styles goes through readObject with
        // MessageDefaultStyle::fromJson, so every list item is parsed exactly like a standalone
        // style object.
        fun fromJson(json: BamValue.ObjectValue?): MessageDesignItem? {
            val obj = json ?: return null
            return MessageDesignItem(
                designName = readString(obj.fields["design_name"]),
                style = readString(obj.fields["style"]),
                width = readDouble(obj.fields["width"]),
                height = readDouble(obj.fields["height"]),
                scene = readString(obj.fields["scene"]),
                defaultStyles = readList(obj.fields["default_styles"]) { v ->
                    readObject(v, MessageDefaultStyle::fromJson)
                }
            )
        }
    }
}
