/*
 * Holds the plugin ID, API ID, API name and origin of one plugin API as optional values. It
 * converts them to and from a wire object whose snake_case keys match the properties one to one.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class BotCommonPluginInfo(
    val pluginId: String? = null,
    val apiId: String? = null,
    val apiName: String? = null,
    val pluginFrom: BotCommonPluginFrom? = null,
) : BamJsonSerializable {
    /**
     * All four keys go to bamObject, each value through bamValueOrNull, so these key names must
     * stay in step with the ones fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_id" to pluginId.bamValueOrNull(),
        "api_id" to apiId.bamValueOrNull(),
        "api_name" to apiName.bamValueOrNull(),
        "plugin_from" to pluginFrom.bamValueOrNull(),

    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotCommonPluginInfo? {
            // A null object gives no instance, but an object missing some keys still builds one,
            // with those properties set to whatever the readers return.
            if (json == null) return null
            return BotCommonPluginInfo(
                pluginId = json.fields["plugin_id"].readString(),
                apiId = json.fields["api_id"].readString(),
                apiName = json.fields["api_name"].readString(),
                pluginFrom = BotCommonPluginFrom.fromJson(json.fields["plugin_from"]),

            )
        }
    }
}
