/*
 * Lists the account types, each with a numeric wire value, and resolves an incoming BAM value to
 * one of them.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DomainUserCozeAccountType(override val wireValue: BamValue) : BamWireEnum {
    CozeAccountTypeUnknown(BamValue.NumberValue(0.0)),
    CozeAccountTypePersonal(BamValue.NumberValue(1.0)),
    CozeAccountTypeOrganization(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Matches by comparing the getWireText of each entry with that of the input, not by
         * BamValue equality. A value that matches no entry yields null.
         */
        fun fromJson(value: BamValue?): DomainUserCozeAccountType? =
            entries.firstOrNull { getWireText(it.wireValue) == (value?.let(::getWireText)) }
    }
}
