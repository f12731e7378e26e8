/*
 * Describes a web page record that can hold nested subpages of its own type, and converts it to
 * and from a BamValue object. toJson writes each property under a snake_case key, and fromJson
 * reads the same keys back. Each subpage entry is parsed by this same fromJson, and status is
 * matched through the enum's fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class DeveloperApiWebInfo(
    val id: String? = null,
    val url: String? = null,
    val content: String? = null,
    val title: String? = null,
    val subpages: List<DeveloperApiWebInfo>? = null,
    val subpagesCount: Double? = null,
    val status: DeveloperApiWebInfoStatus? = null,
) : BamJsonSerializable {
  /**
   * Keys here must match the ones fromJson reads, or a round trip drops that field; for example,
   * subpagesCount is written as subpages_count.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "id" to bamValueOrNull(id),
      "url" to bamValueOrNull(url),
      "content" to bamValueOrNull(content),
      "title" to bamValueOrNull(title),
      "subpages" to bamValueOrNull(subpages),
      "subpages_count" to bamValueOrNull(subpagesCount),
      "status" to bamValueOrNull(status),
  )

  public companion object {
    // Returns null only when the object itself is null. Each subpage item goes back through this
    // method, so nesting depth follows the input.
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWebInfo? {
      val actualJson = json ?: return null
      return DeveloperApiWebInfo(
          id = readString(actualJson.fields["id"]),
          url = readString(actualJson.fields["url"]),
          content = readString(actualJson.fields["content"]),
          title = readString(actualJson.fields["title"]),
          subpages = readList(actualJson.fields["subpages"]) { item ->
            readObject(item, DeveloperApiWebInfo::fromJson)
          },
          subpagesCount = readDouble(actualJson.fields["subpages_count"]),
          status = DeveloperApiWebInfoStatus.fromJson(actualJson.fields["status"]),
      )
    }
  }
}
