/*
 * Gives a connector app's audit, release and running states wire codes in groups 1 to 3, 11 to 12
 * and 21, and fromJson maps a code back to its state.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

@Suppress("NON_EXPORTABLE_TYPE")
enum class CommonDeployConnectorAppStatus (override val wireValue: BamValue) : BamWireEnum {
    AuditPass(BamValue.NumberValue(1.0)),
    AuditUnPass(BamValue.NumberValue(2.0)),
    Auditing(BamValue.NumberValue(3.0)),
    Released(BamValue.NumberValue(11.0)),
    ReleaseFailed(BamValue.NumberValue(12.0)),
    Running(BamValue.NumberValue(21.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): CommonDeployConnectorAppStatus? {
            // Gap codes such as 4.0 or 13.0 match no entry and give null.
            val expected = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == expected }
        }

    }
}
