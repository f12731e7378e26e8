/*
 * Maps user roles to the numeric wire values 0 to 3 and decodes them by comparing wire text.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class MarketplaceCommonUserRole(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Normal(BamValue.NumberValue(1.0)),
    ProfessionalRootUser(BamValue.NumberValue(2.0)),
    ProfessionalBasicAccount(BamValue.NumberValue(3.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): MarketplaceCommonUserRole? {
            // fromJson returns null for null input and for any value that matches no entry.
            val wire = value?.getWireText() ?: return null
            // Example: a value whose wire text equals that of NumberValue(2.0) yields
            // ProfessionalRootUser, while a 7 matches nothing and yields null.
            return entries.firstOrNull { it.wireValue.getWireText() == wire }
        }
    }
}
