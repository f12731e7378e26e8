/*
 * Encodes a connector's audit result as wire code 1 for Passed, 2 for UnPassed or 3 for Auditing,
 * and fromJson does the reverse lookup.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

@Suppress("NON_EXPORTABLE_TYPE")
enum class CommonDeployConnectorAuditStatus (override val wireValue: BamValue) : BamWireEnum {
    Passed(BamValue.NumberValue(1.0)),
    UnPassed(BamValue.NumberValue(2.0)),
    Auditing(BamValue.NumberValue(3.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): CommonDeployConnectorAuditStatus? {
            // Wire text that matches no entry yields null.
            val expected = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == expected }
        }

    }
}
