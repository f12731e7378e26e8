/*
 * Pairs a product's metainfo with its plugin details for the BamValue tree, writing each part
 * under its own key. On reading, each nested object is passed to that type's fromJson. The keys in
 * toJson and fromJson must stay identical.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * 插件信息
 */
data class OpenApiProductPluginInfo(
    val metainfo: OpenApiProductMetainfo? = null,
    val pluginInfo: OpenApiPluginInfo? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "metainfo" to bamValueOrNull(metainfo),
        "plugin_info" to bamValueOrNull(pluginInfo)
    )

    companion object {
        // Null input yields null, and each of the two parts is decoded independently of the other.
        fun fromJson(json: BamValue.ObjectValue?): OpenApiProductPluginInfo? {
            return json?.let {
                OpenApiProductPluginInfo(
                    metainfo = it.fields["metainfo"].readObject { value -> OpenApiProductMetainfo.fromJson(value) },
                    pluginInfo = it.fields["plugin_info"].readObject { value -> OpenApiPluginInfo.fromJson(value) }
                )
            }
        }
    }
}
