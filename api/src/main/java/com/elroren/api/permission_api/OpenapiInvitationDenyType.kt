/*
 * Lists reasons an invitation can be denied, each bound to the string sent on the wire, with a
 * lookup from wire value back to a constant.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class OpenapiInvitationDenyType(override val wireValue: BamValue) : BamWireEnum {
    NoPermission(BamValue.StringValue("NoPermission")),
    GuestProhibitedByEnterprise2(BamValue.StringValue("GuestProhibitedByEnterprise")),
    GuestProhibitedByInvitedUserEnterprise3(BamValue.StringValue("GuestProhibitedByInvitedUserEnterprise")),
    GuestProhibitedByCustomPeopleManagement(BamValue.StringValue("GuestProhibitedByCustomPeopleManagement"));

    companion object {
        /**
         * The constant name and wire text can differ: "GuestProhibitedByEnterprise" parses to
         * GuestProhibitedByEnterprise2.
         */
        fun fromJson(value: BamValue?): OpenapiInvitationDenyType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
