/*
 * Maps a plugin that failed validation, given by its ID and a reason, to and from a BAM object
 * under the keys PluginID and Reason. fromJson and toJson use the same key names, so a value can
 * round-trip.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 无效的插件，包含pluginID和原因
 */
data class ProductInvalidPlugin(
    val pluginID: String? = null,
    val reason: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null object yields null rather than an empty instance. PluginID is read with readInt64
         * into a String field.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProductInvalidPlugin? {
            if (json == null) {
                return null
            }
            return ProductInvalidPlugin(
                pluginID = json.fields["PluginID"].readInt64(),
                reason = json.fields["Reason"].readString()
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "PluginID" to pluginID.bamInt64NumberOrNull(),
            "Reason" to reason.bamValueOrNull(),
        )
    }
}
