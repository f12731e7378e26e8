/*
 * Maps the user roles Unknown, Normal, ProfessionalRootUser and ProfessionalBasicAccount to the
 * numeric wire values 0 to 3. fromJson picks the first entry whose wire text matches the given
 * value's wire text, and returns null when no entry matches.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class MarketplaceCommonUserRole(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Normal(BamValue.NumberValue(1.0)),
    ProfessionalRootUser(BamValue.NumberValue(2.0)),
    ProfessionalBasicAccount(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): MarketplaceCommonUserRole? {
            return entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
        }
    }
}
