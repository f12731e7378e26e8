/*
 * Holds one page of deploy applications plus its paging state, converted to and from a JSON-like
 * object. fromJson reads the "items" list by passing each element through readObject and
 * PublicDeployV2DeployApplicationV2.fromJson, then reads the token and flag keys. toJson writes
 * the same three keys back.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployV2ListDeployApplicationV2Data(
  val items: List<PublicDeployV2DeployApplicationV2>? = null,
  val nextPageToken: String? = null,
  val hasMore: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "items" to bamValueOrNull(items),
    "next_page_token" to bamValueOrNull(nextPageToken),
    "has_more" to bamValueOrNull(hasMore),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2ListDeployApplicationV2Data? {
      // A null object gives null, so the response's data field stays null instead of holding an
      // empty page.
      if (json == null) return null
      return PublicDeployV2ListDeployApplicationV2Data(
        items = readList(json.fields["items"]) { value -> readObject(value) { PublicDeployV2DeployApplicationV2.fromJson(it) } },
        nextPageToken = readString(json.fields["next_page_token"]),
        hasMore = readBoolean(json.fields["has_more"]),
      )
    }
  }
}
