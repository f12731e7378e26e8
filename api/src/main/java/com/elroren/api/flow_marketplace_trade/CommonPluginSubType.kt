/*
 * Plugin subtype carried as wire code 1 or 2; fromJson checks each entry's wire text against the
 * input's and returns the first equal one, or null when nothing matches.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonPluginSubType(override val wireValue: BamValue) : BamWireEnum {
    Official(BamValue.NumberValue(1.0)),
    WyThirdParty(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): CommonPluginSubType? {
            val json = value ?: return null
            val wire = getWireText(json)
            return entries.firstOrNull { getWireText(it.wireValue) == wire }
        }
    }
}
