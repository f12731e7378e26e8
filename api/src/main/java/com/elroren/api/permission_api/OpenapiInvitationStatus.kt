/*
 * Lists invitation statuses, each bound to a wire string, with a lookup from wire value back to a
 * constant.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class OpenapiInvitationStatus(override val wireValue: BamValue) : BamWireEnum {
    Confirming(BamValue.StringValue("Confirming")),
    Joined2(BamValue.StringValue("Joined")),
    Rejected2(BamValue.StringValue("Rejected")),
    Revoked(BamValue.StringValue("Revoked")),
    Expired2(BamValue.StringValue("Expired"));

    companion object {
        /**
         * "Deny" is not listed here, so it parses to null, unlike in OpenapiInvitationInfoStatus.
         */
        fun fromJson(value: BamValue?): OpenapiInvitationStatus? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
