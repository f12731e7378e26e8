/*
 * Carries the admin post-list result, the posts plus a separate total count, and converts it to
 * and from a BamValue object under the keys posts and total.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * @param posts 帖子列表。
 * @param total 帖子总数。
 */
public data class AdminApiGetPostListData(
  public val posts: List<AdminApiPost>? = null,
  public val total: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "posts" to bamValueOrNull(posts),
    "total" to bamValueOrNull(total),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): AdminApiGetPostListData? = json?.let {
      AdminApiGetPostListData(
        posts = it.fields["posts"].readList { it.readObject { AdminApiPost.fromJson(it) } },
        total = it.fields["total"].readDouble(),
      )
    }
  }
}
