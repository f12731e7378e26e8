/*
 * Encodes and decodes a page of playground plugins: a list of plugin entries under plugin_infos
 * and a total count. Each list element is a nested object converted by
 * DeveloperApiPluginInfoForPlayground.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * 响应对象
 * @property pluginInfos 插件明细列表
 * @property total 插件总数
 */
data class DeveloperApiGetPlaygroundPluginListData(
    val pluginInfos: List<DeveloperApiPluginInfoForPlayground>? = null,
    val total: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_infos" to bamValueOrNull(pluginInfos),
        "total" to bamInt64NumberOrNull(total),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetPlaygroundPluginListData? {
            if (json == null) return null
            return DeveloperApiGetPlaygroundPluginListData(
                pluginInfos = readList(json.fields["plugin_infos"]) { readObject(it) {
                    DeveloperApiPluginInfoForPlayground.fromJson(it)
                } },
                total = readInt64(json.fields["total"]),
            )
        }
    }
}
