/*
 * Describes one design entry and converts it to and from a snake_case JSON object. The entry holds
 * a name, style, scene, numeric width and height, and a nested list of AgentDefaultStyle. fromJson
 * delegates each list element to AgentDefaultStyle.fromJson, so the two classes must agree on the
 * nested key names.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class AgentDesignItem(
    val designName: String? = null,
    val style: String? = null,
    val width: Double? = null,
    val height: Double? = null,
    val scene: String? = null,
    val defaultStyles: List<AgentDefaultStyle>? = null,
) : BamJsonSerializable {
    /**
     * Width and height are written as doubles and read back with readDouble.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "design_name" to designName.bamValueOrNull(),
            "style" to style.bamValueOrNull(),
            "width" to width.bamValueOrNull(),
            "height" to height.bamValueOrNull(),
            "scene" to scene.bamValueOrNull(),
            "default_styles" to defaultStyles.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentDesignItem? {
            if (json == null) {
                return null
            }
            // default_styles is parsed in two layers: readList walks the array, and readObject
            // hands each element to AgentDefaultStyle.fromJson.
            return AgentDesignItem(
            designName = readString(json.fields["design_name"]),
            style = readString(json.fields["style"]),
            width = readDouble(json.fields["width"]),
            height = readDouble(json.fields["height"]),
            scene = readString(json.fields["scene"]),
            defaultStyles = readList(json.fields["default_styles"]) { value -> readObject(value) { inner -> AgentDefaultStyle.fromJson(inner) } },
        )
        }
    }
}
