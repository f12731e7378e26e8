/*
 * Carries three optional IDs for one chat path node and maps them to and from a BAM object under
 * snake_case keys; toJson and fromJson use the same keys.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ChatChatPathNode(
    val messageId: String? = null,
    val contextSummaryId: String? = null,
    val lastCommitId: String? = null,
) : BamJsonSerializable {
    /**
     * The two ID strings go through bamInt64NumberOrNull and come back through readInt64, while
     * lastCommitId uses the plain string helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "message_id" to messageId.bamInt64NumberOrNull(),
        "context_summary_id" to contextSummaryId.bamInt64NumberOrNull(),
        "last_commit_id" to lastCommitId.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChatChatPathNode? {
            return if (json == null) null else ChatChatPathNode(
                messageId = json.fields["message_id"].readInt64(),
                contextSummaryId = json.fields["context_summary_id"].readInt64(),
                lastCommitId = json.fields["last_commit_id"].readString(),
            )
        }
    }
}
