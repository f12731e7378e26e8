/*
 * Encodes a deploy certificate's status as wire code 0 for Unknown or 1 for Normal, and fromJson
 * looks the entry up again.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

@Suppress("NON_EXPORTABLE_TYPE")
enum class CommonDeployCertificateStatus (override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Normal(BamValue.NumberValue(1.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): CommonDeployCertificateStatus? {
            // Unmatched input returns null, so callers must handle null apart from Unknown.
            val expected = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == expected }
        }

    }
}
