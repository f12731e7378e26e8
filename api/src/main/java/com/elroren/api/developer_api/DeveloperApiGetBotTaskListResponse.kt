/*
 * Holds the reply to a bot task list request: a code, a message and a list of task entries. It
 * converts these to and from a JSON object tree. On the wire, code is a 64-bit integer field:
 * fromJson reads it with readInt64 and toJson writes it with bamInt64NumberOrNull.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiGetBotTaskListResponse(
    /** 错误码 */
    val code: String? = null,
    /** 错误信息 */
    val msg: String? = null,
    val botTaskList: List<BotTaskCommonTaskInfo>? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetBotTaskListResponse? {
            // A null object returns null, not an empty response.
            if (json == null) return null
            return DeveloperApiGetBotTaskListResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                botTaskList = json.fields["bot_task_list"].readList {
                    // Each element of bot_task_list is read as a nested object and decoded by
                    // BotTaskCommonTaskInfo.fromJson, so the entry keys are set by that type.
                    it.readObject { BotTaskCommonTaskInfo.fromJson(it) }
                },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull(),
            "bot_task_list" to botTaskList.bamValueOrNull(),
        )
    }
}
