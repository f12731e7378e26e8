/*
 * Wraps a list of plugin ID strings and maps it to and from a BAM object under the single key
 * plugin_ids, with fromJson reading each list element through readString.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class BenefitGetNeedPopUpPluginData(
    val pluginIds: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_ids" to pluginIds.bamValueOrNull()
    )

    companion object {
        // Returns null when given null.
        fun fromJson(json: BamValue.ObjectValue?): BenefitGetNeedPopUpPluginData? {
            val value = json ?: return null
            return BenefitGetNeedPopUpPluginData(
                pluginIds = readList(value.fields["plugin_ids"]) { readString(it) }
            )
        }
    }
}
