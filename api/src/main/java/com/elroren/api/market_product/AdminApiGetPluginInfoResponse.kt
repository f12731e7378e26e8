/*
 * Holds the reply to a plugin info query: a numeric code, a message, the plugin tool entries bound
 * to a product, readme text and connector IDs. toJson writes each property under a snake_case key,
 * and the companion's fromJson reads those same keys back. A round trip therefore depends on both
 * sides using identical key strings. Nested tool entries are handed to
 * AdminApiPluginToolInfo.fromJson, so changes to that type's format also affect this one.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 查询插件信息的响应
 *
 * @property code 返回码
 * @property message 返回信息
 * @property pluginToolInfos 产品绑定的插件信息
 * @property readme readme 内容
 * @property connectorIds 连接器 ID
 */
data class AdminApiGetPluginInfoResponse(
    val code: Double? = null,
    val message: String? = null,
    val pluginToolInfos: List<AdminApiPluginToolInfo>? = null,
    val readme: String? = null,
    val connectorIds: List<String>? = null
) : BamJsonSerializable {
    /**
     * Every property is written, including null ones, because each goes through an OrNull helper
     * rather than being skipped. The keys here must match the strings read in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "plugin_tool_infos" to pluginToolInfos.bamValueOrNull(),
        "readme" to readme.bamValueOrNull(),
        "connector_ids" to connectorIds.bamInt64ListOrNull()
    )

    public companion object {
        // The safe-call chain makes the result null when json or its fields are null, so callers
        // must handle a missing response object.
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiGetPluginInfoResponse? = json?.fields?.let { fields ->
            AdminApiGetPluginInfoResponse(
                code = fields["code"].readDouble(),
                message = fields["message"].readString(),
                pluginToolInfos = fields["plugin_tool_infos"].readList {
                    // The inner it is the list element's object value, which shadows the outer it,
                    // and each one becomes a tool info through its own fromJson.
                    it.readObject { AdminApiPluginToolInfo.fromJson(it) }
                },
                readme = fields["readme"].readString(),
                connectorIds = fields["connector_ids"].readList { it.readInt64() }
            )
        }
    }
}
