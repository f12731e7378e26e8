/*
 * Pairs an id with a post id for a published post. Both are read as int64 values held in strings
 * and written back under the same snake_case keys.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class AdminApiPublishPostData(
  val id: String? = null,
  val postId: String? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AdminApiPublishPostData? = json?.let {
      AdminApiPublishPostData(
        id = readInt64(it.fields["id"]),
        postId = readInt64(it.fields["post_id"]),
      )
    }
  }

  /**
   * Keys match fromJson, so id and post_id round-trip as int64 numbers.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamInt64NumberOrNull(id),
    "post_id" to bamInt64NumberOrNull(postId),
  )
}
