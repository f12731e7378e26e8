/*
 * Holds the summary of a plugin panel entry and converts it to and from a BAM object. fromJson
 * reads each snake_case key into the matching property, and toJson writes the same six keys back,
 * so the two key lists must change together to keep a round trip stable. Every property is
 * nullable and defaults to null, so a partial summary can also be built directly in code.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/** 
 * 插件画布摘要信息。
 *
 * 用于描述插件提供的画布入口（Panel）的基本信息，包含名称、描述、图标等。
 */
data class PluginPluginPanelSummary(
    // 画布键值标识
    val panelKey: String? = null,
    // 显示名称
    val displayName: String? = null,
    // 功能描述
    val description: String? = null,
    // 图标 URL
    val iconUrl: String? = null,
    // 资源唯一标识符
    val resourceUri: String? = null,
    // 显示顺序
    val displayOrder: Double? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * 从 JSON 对象构建画布摘要实例。
         *
         * @param json 包含画布摘要信息的 BAM 对象
         * @return 构建好的插件画布摘要实例，若 json 为空则返回 null
         */
        fun fromJson(json: BamValue.ObjectValue?): PluginPluginPanelSummary? {
            // A null object yields null instead of an empty summary, so callers can tell a missing
            // panel apart from one with no fields.
            if (json == null) return null
            // Each key is looked up in fields and passed to the reader for its property's type.
            // display_order goes through readDouble because the order is held as a Double.
            return PluginPluginPanelSummary(
                panelKey = readString(json.fields["panel_key"]),
                displayName = readString(json.fields["display_name"]),
                description = readString(json.fields["description"]),
                iconUrl = readString(json.fields["icon_url"]),
                resourceUri = readString(json.fields["resource_uri"]),
                displayOrder = readDouble(json.fields["display_order"]),
            )
        }

    }

    /**
     * 将当前实例序列化为 BAM 对象格式。
     *
     * @return 表示画布摘要信息的 BAM 对象
     */
    override fun toJson(): BamValue.ObjectValue {
        // Emits exactly the keys fromJson reads, one per property, each wrapped with
        // bamValueOrNull.
        return bamObject(
            "panel_key" to bamValueOrNull(panelKey),
            "display_name" to bamValueOrNull(displayName),
            "description" to bamValueOrNull(description),
            "icon_url" to bamValueOrNull(iconUrl),
            "resource_uri" to bamValueOrNull(resourceUri),
            "display_order" to bamValueOrNull(displayOrder),
        )
    }
}
