/*
 * Maps a plugin card's status to and from the numeric wire values 1 and 2 through BamWireEnum.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiPluginCardStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    Latest(BamValue.NumberValue(1.0)),
    NeedUpdate(BamValue.NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): DeveloperApiPluginCardStatus? {
            val raw = value?.let { getWireText(it) }
            // Matching compares wire text rather than BamValue equality, so an input
            // NumberValue(2.0) gives NeedUpdate.
            return entries.firstOrNull { getWireText(it.wireValue) == raw }
        }
    }
}
