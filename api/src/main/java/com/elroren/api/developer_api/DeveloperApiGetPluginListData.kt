/*
 * Models one page of a plugin list: the plugin infos, a total count, and page and size values.
 * toJson and fromJson map these to and from a BamValue object using the same snake_case keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * total is a String handled by the int64 helpers, while page and size are Doubles read with
 * readDouble.
 */
data class DeveloperApiGetPluginListData(
    val pluginInfos: List<DeveloperApiPluginInfo>? = null,
    val total: String? = null,
    val page: Double? = null,
    val size: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_infos" to bamValueOrNull(pluginInfos),
        "total" to bamInt64NumberOrNull(total),
        "page" to bamValueOrNull(page),
        "size" to bamValueOrNull(size),
    )

    companion object {
        // Each list element is turned into a DeveloperApiPluginInfo through readObject. A null
        // json gives null.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetPluginListData? = json?.let {
            DeveloperApiGetPluginListData(
            pluginInfos = readList(it.fields["plugin_infos"], { readObject(it) { DeveloperApiPluginInfo.fromJson(it) } }),
            total = readInt64(it.fields["total"]),
            page = readDouble(it.fields["page"]),
            size = readDouble(it.fields["size"]),
        )
        }
    }
}
