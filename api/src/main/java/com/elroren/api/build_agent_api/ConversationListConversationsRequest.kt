/*
 * Carries the query for listing conversations (project id, before and after cursors, limit and
 * worktree flag) and converts it to and from a BAM object under snake_case keys. toJson and
 * fromJson use the same five keys, so a value written by one can be read back by the other.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ConversationListConversationsRequest(
    val projectId: String? = null,
    val before: String? = null,
    val after: String? = null,
    val limit: String? = null,
    val includeWorktree: Boolean? = null,
) : BamJsonSerializable {
  /**
   * The limit is kept as a String but written through bamInt64NumberOrNull, while fromJson reads
   * it through readInt64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to bamValueOrNull(projectId),
    "before" to bamValueOrNull(before),
    "after" to bamValueOrNull(after),
    "limit" to bamInt64NumberOrNull(limit),
    "include_worktree" to bamValueOrNull(includeWorktree)
  )

  companion object {
    // Returns null only when json itself is null. The arguments are positional and must follow the
    // constructor order.
    fun fromJson(json: BamValue.ObjectValue?): ConversationListConversationsRequest? =
      json?.let {
        ConversationListConversationsRequest(
          readString(it.fields["project_id"]),
          readString(it.fields["before"]),
          readString(it.fields["after"]),
          readInt64(it.fields["limit"]),
          readBoolean(it.fields["include_worktree"]),
        )
      }
  }
}
