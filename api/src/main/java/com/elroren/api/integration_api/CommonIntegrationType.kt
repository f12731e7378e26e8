/*
 * Splits integrations into three wire-encoded kinds numbered 1.0 to 3.0, and fromJson reverses the
 * mapping by text equality.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class CommonIntegrationType(public override val wireValue: BamValue) : BamWireEnum {
    Internal(BamValue.NumberValue(1.0)),
    External(BamValue.NumberValue(2.0)),
    Infra(BamValue.NumberValue(3.0));

    public companion object {
        public fun fromJson(value: BamValue?): CommonIntegrationType? {
            val key = value?.getWireText()
            // There is no default kind: any key that does not equal the text of 1.0, 2.0 or 3.0
            // yields null, which callers must handle.
            return entries.firstOrNull { (it.wireValue.getWireText()) == key }
        }
    }
}
