/*
 * Two sources with numeric wire codes 1 and 3; fromJson compares each entry's wire text with the
 * input's and returns the first match, or null when none matches.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiSource(override val wireValue: BamValue) : BamWireEnum {
    Explore(BamValue.NumberValue(1.0)),
    BotStore(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): DeveloperApiSource? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
