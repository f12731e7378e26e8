/*
 * Carries a project ID and a list of reply IDs and maps them to and from a BAM object under
 * project_id and reply_id_list.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ChatGetCommercialInfoRequest(
    val projectId: String? = null,
    val replyIdList: List<String>? = null,
) : BamJsonSerializable {
    /**
     * Unlike the IDs in ChatChatPathNode, these IDs are written with bamValueOrNull and read with
     * readString, not the Int64 helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamValueOrNull(),
        "reply_id_list" to replyIdList.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChatGetCommercialInfoRequest? {
            return if (json == null) null else ChatGetCommercialInfoRequest(
                projectId = json.fields["project_id"].readString(),
                replyIdList = json.fields["reply_id_list"].readList { it.readString() },
            )
        }
    }
}
