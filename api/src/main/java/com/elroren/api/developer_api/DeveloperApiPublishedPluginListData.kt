/*
 * Holds one page of published plugins with its paging counters, reading and writing them under
 * fixed keys so a parsed page can be serialized back in the same shape.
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

data class DeveloperApiPublishedPluginListData constructor(
        val pluginList: List<DeveloperApiPluginInfoForPlayground>? = null,
        val total: String? = null,
        val page: Double? = null,
        val size: Double? = null
) : BamJsonSerializable {
    /**
     * total is a String but uses the int64 helpers on both sides, whereas page and size are
     * Doubles written as plain values.
     */
    override fun toJson() = bamObject(
            "plugin_list" to bamValueOrNull(pluginList),
            "total" to bamInt64NumberOrNull(total),
            "page" to bamValueOrNull(page),
            "size" to bamValueOrNull(size)
    )

    companion object {
        fun fromJson(
                json: BamValue.ObjectValue?): DeveloperApiPublishedPluginListData? {
            val obj = json ?: return null
            return DeveloperApiPublishedPluginListData(
                    pluginList = obj.fields["plugin_list"].readList {
                        it.readObject { DeveloperApiPluginInfoForPlayground.fromJson(it) }
                    },
                    total = obj.fields["total"].readInt64(),
                    page = obj.fields["page"].readDouble(),
                    size = obj.fields["size"].readDouble()
            )
        }
    }
}
