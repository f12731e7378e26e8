/*
 * Pairs a plugin id with a list of current item infos and converts it to and from a
 * BamValue.ObjectValue under the keys plugin_id and item_infos, which toJson and fromJson must
 * keep in step.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiPluginCurrentInfo(
    val pluginId: String? = null,
    val itemInfos: List<DeveloperApiPluginCurrentInfoItemInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_id" to bamValueOrNull(pluginId),
        "item_infos" to bamValueOrNull(itemInfos),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPluginCurrentInfo? {
            if (json == null) return null
            // item_infos is read as a list whose elements are each unwrapped by readObject and
            // built by DeveloperApiPluginCurrentInfoItemInfo.fromJson.
            return DeveloperApiPluginCurrentInfo(
                pluginId = readString(json.fields["plugin_id"]),
                itemInfos = readList(json.fields["item_infos"]) { readObject(it) { value -> DeveloperApiPluginCurrentInfoItemInfo.fromJson(value) } },
            )
        }
    }
}
