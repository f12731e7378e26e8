/*
 * Holds extra details about a plugin (its tools, counts, team, type, tags and whether it supports
 * extension) and converts them to and from a BamValue object. fromJson builds nested tool and tag
 * entries through their own fromJson methods, while toJson hands the lists to bamValueOrNull
 * whole.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

public data class AdminApiPluginExtraInfo(
    public val tools: List<AdminApiPluginToolInfo>? = null, // 插件的工具信息
    public val totalApiCount: Double? = null, // 插件下工具方数
    public val botsUseCount: Double? = null, // 绑定当前插件的智能体数
    public val teamId: String? = null, // 插件的团队ID
    public val pluginType: ProductCommonPluginType? = null, // 插件类型
    public val tags: List<ProductCommonProductTag>? = null, // 标签
    public val isSupportExtension: Boolean? = null, // 是否支持插件扩展
) : BamJsonSerializable {
    /**
     * teamId is a string but is written with the int64 helper and read back with readInt64, the
     * same pairing the mark request uses for product IDs.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "tools" to bamValueOrNull(tools),
        "total_api_count" to bamValueOrNull(totalApiCount),
        "bots_use_count" to bamValueOrNull(botsUseCount),
        "team_id" to bamInt64NumberOrNull(teamId),
        "plugin_type" to bamValueOrNull(pluginType),
        "tags" to bamValueOrNull(tags),
        "is_support_extension" to bamValueOrNull(isSupportExtension)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiPluginExtraInfo? {
            // A null object yields null instead of an info with every field null.
            if (json == null) return null
            // Each list item goes through readObject, which hands it to that element type's
            // fromJson; the two counts are read as doubles.
            return AdminApiPluginExtraInfo(
                tools = readList(json.fields["tools"]) { item ->
                    readObject(item) { AdminApiPluginToolInfo.fromJson(it) }
                },
                totalApiCount = readDouble(json.fields["total_api_count"]),
                botsUseCount = readDouble(json.fields["bots_use_count"]),
                teamId = readInt64(json.fields["team_id"]),
                pluginType = ProductCommonPluginType.fromJson(json.fields["plugin_type"]),
                tags = readList(json.fields["tags"]) { item ->
                    readObject(item) { ProductCommonProductTag.fromJson(it) }
                },
                isSupportExtension = readBoolean(json.fields["is_support_extension"])
            )
        }
    }
}
