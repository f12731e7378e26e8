/*
 * Lists whitelist scopes, each paired with a numeric wire code from 1.0 to 3.0.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class AdminApiWhitelistScope(override val wireValue: BamValue) : BamWireEnum {
    SkillTrialAccess(BamValue.NumberValue(1.0)),
    ListingSkill(BamValue.NumberValue(2.0)),
    ListingExtensionPlugin(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): AdminApiWhitelistScope? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
