/*
 * Lists the three app types, each tied to a string wire value, and decodes a wire value back to
 * its type by comparing wire text.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class OpenapiAppType(override val wireValue: BamValue) : BamWireEnum {
    Normal(BamValue.StringValue("Normal")),
    Connector(BamValue.StringValue("Connector")),
    Privilege(BamValue.StringValue("Privilege")),
    ;

    companion object {
        fun fromJson(value: BamValue?): OpenapiAppType? {
            // Returns the first entry whose text matches, or null when none does.
            return OpenapiAppType.entries.firstOrNull { getWireText(it.wireValue) == (if (value == null) null else getWireText(value)) }
        }
    }
}
