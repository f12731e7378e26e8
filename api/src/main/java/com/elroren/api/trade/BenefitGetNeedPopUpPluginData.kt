/*
 * Wraps a list of plugin id strings and maps it to and from a BamValue object under the single key
 * plugin_ids.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class BenefitGetNeedPopUpPluginData(
    val pluginIds: List<String>? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "plugin_ids" to bamValueOrNull(pluginIds)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitGetNeedPopUpPluginData? {
            // A null object gives null; otherwise each list element is read with readString.
            if (json == null) return null
            return BenefitGetNeedPopUpPluginData(
            pluginIds = json.fields["plugin_ids"].readList { x -> x.readString() }
            )
        }
    }
}
