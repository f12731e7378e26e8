/*
 * Carries a plugin save request between the data class and a BamValue object tree. toJson writes
 * the keys plugin_id and item_infos, and fromJson reads the same keys back, so a key renamed in
 * one must be renamed in the other.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiSavePluginRequest(
    val pluginId: String? = null,
    val itemInfos: List<DeveloperApiPluginCurrentInfoItemInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_id" to bamValueOrNull(pluginId),
        "item_infos" to bamValueOrNull(itemInfos),
    )

    companion object {
        // A null object gives null rather than a request. Otherwise each entry of item_infos is
        // read as an object and passed to DeveloperApiPluginCurrentInfoItemInfo.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSavePluginRequest? =
            if (json === null) {
                null
            } else {
                DeveloperApiSavePluginRequest(
                    pluginId = readString(json.fields["plugin_id"]),
                    itemInfos = readList(json.fields["item_infos"]) {
                        readObject(it) { DeveloperApiPluginCurrentInfoItemInfo.fromJson(it) }
                    },
                )
            }
    }
}
