/*
 * Lists three device kinds, each tied to a numeric wire value, and maps incoming values back to an
 * entry.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ExecutionDeviceConversationDeviceType(
    override val wireValue: BamValue
) : BamWireEnum {
    LOCALCOMPUTER(BamValue.NumberValue(1.0)),
    CLOUD(BamValue.NumberValue(2.0)),
    VEFAAS(BamValue.NumberValue(3.0));

    companion object {
        // Matches entries by the text form of their wire value.
        fun fromJson(value: BamValue?): ExecutionDeviceConversationDeviceType? {
            val wire = if (value != null) getWireText(value) else null
            // firstOrNull makes an unknown value give null instead of throwing, so callers must
            // handle a missing type.
            return entries.firstOrNull { getWireText(it.wireValue) == wire }
        }
    }
}
