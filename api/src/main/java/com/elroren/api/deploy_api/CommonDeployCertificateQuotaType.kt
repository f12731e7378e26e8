/*
 * Tags certificate quota kinds with wire codes, where 0 is Unknown and 1 is FreeCertificate, and
 * fromJson reverses the mapping.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

@Suppress("NON_EXPORTABLE_TYPE")
enum class CommonDeployCertificateQuotaType (override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    FreeCertificate(BamValue.NumberValue(1.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): CommonDeployCertificateQuotaType? {
            // An input whose wire text matches neither entry gives null rather than Unknown.
            val expected = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == expected }
        }

    }
}
