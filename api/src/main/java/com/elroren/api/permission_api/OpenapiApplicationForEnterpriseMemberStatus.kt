/*
 * Lists the four states of a request to join an enterprise as a member, each bound to its wire
 * string; fromJson maps a wire value back by comparing wire text, and gives null when no entry
 * matches.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 企业成员申请状态
 *
 */
enum class OpenapiApplicationForEnterpriseMemberStatus(
    override val wireValue: BamValue
) : BamWireEnum {
    CanApply2(BamValue.StringValue("CanApply")),

    AlreadyApplied2(BamValue.StringValue("AlreadyApplied")),

    Joined4(BamValue.StringValue("Joined")),

    Deny3(BamValue.StringValue("Deny"));

    companion object {
        fun fromJson(value: BamValue?): OpenapiApplicationForEnterpriseMemberStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
