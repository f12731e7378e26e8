/*
 * Maps chat message roles to the numeric wire values 0, 1 and 2 and back.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * ChatRoleType  消息角色
 *
 * - ROLE_TYPE_USER: 用户
 * - ROLE_TYPE_ASSISTANT: 助手
 */
enum class ChatRoleType(
    override val wireValue: BamValue,
) : BamWireEnum {
    RoleTypeUnknown(BamValue.NumberValue(0.0)),
    RoleTypeUser(BamValue.NumberValue(1.0)),
    RoleTypeAssistant(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Matches by comparing wire text; find keeps the first match and yields null when none
         * matches.
         */
        fun fromJson(value: BamValue?): ChatRoleType? =
            entries.find { e ->
                e.wireValue.getWireText() == value?.getWireText()
            }
    }
}
