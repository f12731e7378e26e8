/*
 * Maps the two handle levels to their string wire values and back.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class OpenapiHandleLevel(override val wireValue: BamValue) : BamWireEnum {
    MustHandle(BamValue.StringValue("MustHandle")),
    NoNeedHandle(BamValue.StringValue("NoNeedHandle"));

    companion object {
        /**
         * Matches on wireText, so StringValue("MustHandle") gives MustHandle. Text that matches no
         * entry makes firstOrNull return null instead of throwing.
         */
        fun fromJson(value: BamValue?): OpenapiHandleLevel? {
            val wire = value?.wireText
            return entries.firstOrNull { it.wireValue.wireText == wire }
        }
    }
}
