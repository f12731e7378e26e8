/*
 * Holds one page of playground plugin infos plus a total, converting them to and from a BamValue
 * object under the keys plugin_infos and total; each list element is parsed by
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

data class DeveloperApiGetWorkflowPluginListData(
    val pluginInfos: List<DeveloperApiPluginInfoForPlayground>? = null,
    val total: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_infos" to bamValueOrNull(pluginInfos),
        "total" to bamInt64NumberOrNull(total)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetWorkflowPluginListData? = json?.let {
            DeveloperApiGetWorkflowPluginListData(
                pluginInfos = readList(it.fields["plugin_infos"]) {
                    // Inside the readList lambda, it is each list element rather than the outer
                    // object, so every element is handed to readObject on its own.
                    readObject(it, DeveloperApiPluginInfoForPlayground::fromJson)
                },
                total = readInt64(it.fields["total"])
            )
        }
    }
}
