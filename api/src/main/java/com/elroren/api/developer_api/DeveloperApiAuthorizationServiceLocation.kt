/*
 * Lists two locations, Header and Query, tied to wire numbers 1 and 2 and read back by matching
 * wire text.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiAuthorizationServiceLocation(override val wireValue: BamValue) :
    BamWireEnum {
    Header(BamValue.NumberValue(1.0)),
    Query(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): DeveloperApiAuthorizationServiceLocation? {
            // Both sides are compared as wire text, so an input whose text matches neither entry
            // yields null.
            val target = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == target }
        }
    }
}
