/*
 * Maps the numeric codes of chat project notifications to enum entries, each holding its code as a
 * BamValue number.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Build Agent 聊天项目通知类型。
 */
enum class ChatProjectNotifyType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    CollaboratorChanged(BamValue.NumberValue(1.0)),
    ProjectInvitation(BamValue.NumberValue(2.0)),
    ProjectChange(BamValue.NumberValue(3.0)),
    ProjectCollaboratorJoin(BamValue.NumberValue(4.0));

    companion object {
        /**
         * Compares the wire text of both sides, so a code that matches no entry gives null rather
         * than Unknown, the entry for 0.
         */
        fun fromJson(value: BamValue?): ChatProjectNotifyType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
