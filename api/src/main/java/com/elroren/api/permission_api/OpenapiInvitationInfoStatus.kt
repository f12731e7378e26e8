/*
 * Lists invitation info statuses, including Deny, each bound to a wire string.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class OpenapiInvitationInfoStatus(override val wireValue: BamValue) : BamWireEnum {
    Confirming2(BamValue.StringValue("Confirming")),
    Joined3(BamValue.StringValue("Joined")),
    Rejected3(BamValue.StringValue("Rejected")),
    Revoked2(BamValue.StringValue("Revoked")),
    Expired3(BamValue.StringValue("Expired")),
    Deny2(BamValue.StringValue("Deny"));

    companion object {
        /**
         * Returns the first constant whose wire text equals the input's, or null; the texts here
         * are distinct, so at most one matches.
         */
        fun fromJson(value: BamValue?): OpenapiInvitationInfoStatus? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
