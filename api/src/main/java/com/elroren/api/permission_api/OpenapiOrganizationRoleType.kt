/*
 * Maps the four organization role names used on the wire to enum entries, and each entry keeps its
 * wire value.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class OpenapiOrganizationRoleType(
    override val wireValue: BamValue,
) : BamWireEnum {
    SuperAdmin2(BamValue.StringValue("SuperAdmin")),
    Admin2(BamValue.StringValue("Admin")),
    Member2(BamValue.StringValue("Member")),
    Guest2(BamValue.StringValue("Guest"));

    companion object {
        /**
         * Matches by wire text, not by entry name, so text that matches no entry returns null
         * instead of failing.
         */
        fun fromJson(value: BamValue?): OpenapiOrganizationRoleType? =
            entries.firstOrNull { entry ->
                entry.wireValue.getWireText() == value?.getWireText()
            }
    }
}
