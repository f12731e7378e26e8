/*
 * Holds the payload, commit message and author for an internal hot topic list update, and converts
 * it to and from a BamValue object. toJson writes the camelCase properties under snake_case keys,
 * and fromJson reads the same keys back.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class TopicInternalUpdateHotTopicListRequest(
  public val `data`: String? = null,
  public val commitMsg: String? = null,
  public val author: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(`data`),
    "commit_msg" to bamValueOrNull(commitMsg),
    "author" to bamValueOrNull(author),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): TopicInternalUpdateHotTopicListRequest? =
        if (json == null) {
      null
    } else {
      TopicInternalUpdateHotTopicListRequest(
        `data` = readString(json.fields["data"]),
        commitMsg = readString(json.fields["commit_msg"]),
        author = readString(json.fields["author"]),
      )
    }
  }
}
