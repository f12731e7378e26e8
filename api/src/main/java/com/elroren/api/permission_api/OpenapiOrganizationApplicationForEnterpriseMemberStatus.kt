/*
 * Lists the states an enterprise member can hold toward an organization application, each bound to
 * its wire string.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class OpenapiOrganizationApplicationForEnterpriseMemberStatus(override val wireValue: BamValue) :
    BamWireEnum {
    CanApply3(BamValue.StringValue("CanApply")),
    AlreadyApplied3(BamValue.StringValue("AlreadyApplied")),
    Joined5(BamValue.StringValue("Joined")),
    Deny4(BamValue.StringValue("Deny"));

    companion object {
        /**
         * Compares wire text and ignores constant names with their numeric suffixes, so
         * firstOrNull returns null for unknown text and returns the first entry whose text
         * matches.
         */
        fun fromJson(value: BamValue?): OpenapiOrganizationApplicationForEnterpriseMemberStatus? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
