/*
 * Enumerates domain states coded 0 to 3 on the wire. fromJson returns the entry with matching
 * wireText, so 0 maps to the explicit Unknown entry while an unlisted code yields null.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonDeployDomainStatus(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Success(BamValue.NumberValue(1.0)),
    Pending(BamValue.NumberValue(2.0)),
    Failed(BamValue.NumberValue(3.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): CommonDeployDomainStatus? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
