/*
 * Maps the numeric wire codes 0 through 4 to the visit states of a domain, and fromJson converts a
 * wire value back into its state.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamValue.NumberValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonDeployDomainVisitStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    Unknown(wireValue = NumberValue(0.0)),
    Active(wireValue = NumberValue(1.0)),
    Disabled(wireValue = NumberValue(2.0)),
    Redirected(wireValue = NumberValue(3.0)),
    Primary(wireValue = NumberValue(4.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): CommonDeployDomainVisitStatus? {
            // firstOrNull returns the first entry in declaration order whose wire text matches, or
            // null when none does.
            return entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
        }
    }
}
