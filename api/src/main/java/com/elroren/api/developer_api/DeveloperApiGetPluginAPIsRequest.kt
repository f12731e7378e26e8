/*
 * Describes a request for a plugin's API list, with optional API ids, paging and an ordering.
 * toJson writes the fields under snake_case keys and fromJson reads them back. The "order" object
 * is built by DeveloperApiAPIListOrder.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiGetPluginAPIsRequest(
    val pluginId: String? = null,
    val apiIds: List<String>? = null,
    val page: Double? = null,
    val size: Double? = null,
    val order: DeveloperApiAPIListOrder? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_id" to pluginId.bamValueOrNull(),
        "api_ids" to apiIds.bamValueOrNull(),
        "page" to page.bamValueOrNull(),
        "size" to size.bamValueOrNull(),
        "order" to order.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetPluginAPIsRequest? {
            if (json == null) return null
            return DeveloperApiGetPluginAPIsRequest(
                pluginId = json.fields["plugin_id"].readString(),
                apiIds = json.fields["api_ids"].readList { it.readString() },
                page = json.fields["page"].readDouble(),
                size = json.fields["size"].readDouble(),
                order = json.fields["order"].readObject { DeveloperApiAPIListOrder.fromJson(it) },
            )
        }
    }
}
