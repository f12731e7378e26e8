/*
 * Marks whether a deploy certificate is Unknown, Existing or Free through wire codes 0, 1 and 2,
 * and fromJson maps a wire value to its entry.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

@Suppress("NON_EXPORTABLE_TYPE")
enum class CommonDeployCertificateType (override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Existing(BamValue.NumberValue(1.0)),
    Free(BamValue.NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): CommonDeployCertificateType? {
            val expected = value?.getWireText()
            // The first entry with equal wire text wins; no match gives null.
            return entries.firstOrNull { it.wireValue.getWireText() == expected }
        }

    }
}
