/*
 * Maps deploy and publish notification states to numeric wire values, and resolves an incoming
 * value back to its entry by comparing wire text.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PushDeployNotifyStatus(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    DeploySuccess(BamValue.NumberValue(1.0)),
    DeployFailed(BamValue.NumberValue(2.0)),
    AuditFailed(BamValue.NumberValue(3.0)),
    MiniAuditPending(BamValue.NumberValue(4.0)),
    MiniAuditFailed(BamValue.NumberValue(5.0)),
    MiniPublished(BamValue.NumberValue(6.0)),
    MiniPublishFailed(BamValue.NumberValue(7.0)),
    ;

    companion object {
        /**
         * Scans the entries in declaration order. A value whose wire text matches no entry yields
         * null, not Unknown.
         */
        fun fromJson(value: BamValue?): PushDeployNotifyStatus? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
