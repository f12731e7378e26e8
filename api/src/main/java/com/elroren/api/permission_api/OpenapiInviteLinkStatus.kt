/*
 * Lists invite link states, each bound to a wire string, with a lookup from wire value back to a
 * constant.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class OpenapiInviteLinkStatus(override val wireValue: BamValue) : BamWireEnum {
    CanApply(BamValue.StringValue("CanApply")),
    AlreadyApplied(BamValue.StringValue("AlreadyApplied")),
    Joined(BamValue.StringValue("Joined")),
    Expired(BamValue.StringValue("Expired")),
    Deny(BamValue.StringValue("Deny"));

    companion object {
        /**
         * "AlreadyApplied" maps to AlreadyApplied, while text that matches no entry, such as
         * "Confirming", yields null.
         */
        fun fromJson(value: BamValue?): OpenapiInviteLinkStatus? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
