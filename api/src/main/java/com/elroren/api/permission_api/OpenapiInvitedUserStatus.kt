/*
 * Lists invited user statuses, either CanJoin or one of two guest prohibitions, each bound to a
 * wire string.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class OpenapiInvitedUserStatus(override val wireValue: BamValue) : BamWireEnum {
    CanJoin(BamValue.StringValue("CanJoin")),
    GuestProhibitedByEnterprise(BamValue.StringValue("GuestProhibitedByEnterprise")),
    GuestProhibitedByInvitedUserEnterprise(BamValue.StringValue("GuestProhibitedByInvitedUserEnterprise"));

    companion object {
        /**
         * The same wire texts also appear in OpenapiInvitationDenyType, and each enum resolves
         * them to its own constants independently.
         */
        fun fromJson(value: BamValue?): OpenapiInvitedUserStatus? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
