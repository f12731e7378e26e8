/*
 * Distinguishes enterprise members from enterprise guests, each written as a wire string equal to
 * its constant name.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class OpenapiPeopleType(override val wireValue: BamValue) : BamWireEnum {
    EnterpriseMember(BamValue.StringValue("EnterpriseMember")),
    EnterpriseGuest(BamValue.StringValue("EnterpriseGuest"));

    companion object {
        /**
         * Returns the entry whose wire text matches, or null when none does.
         */
        fun fromJson(value: BamValue?): OpenapiPeopleType? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
