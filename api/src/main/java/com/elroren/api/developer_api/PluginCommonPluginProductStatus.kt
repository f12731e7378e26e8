/*
 * Maps plugin product status to its numeric wire value: Default 0, Listed 1, Unlisted 2, Reviewing
 * 3.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PluginCommonPluginProductStatus (
override val wireValue: BamValue
) : BamWireEnum {
Default(BamValue.NumberValue(0.0)),
Listed(BamValue.NumberValue(1.0)),
Unlisted(BamValue.NumberValue(2.0)),
Reviewing(BamValue.NumberValue(3.0));
companion object {
    fun fromJson(value: BamValue?): PluginCommonPluginProductStatus? {
        // Compares the getWireText of each entry with that of the incoming value, and returns the
        // first match. A value matching no entry yields null.
        return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
}
