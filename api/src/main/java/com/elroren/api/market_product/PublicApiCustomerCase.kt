/*
 * Holds the display data of one customer case and converts it to and from a BamValue object. The
 * data is seven optional text fields: cover and logo URLs, title, description, two tags and a doc
 * path. Every field uses bamValueOrNull and readString, so no int64 conversion happens here,
 * unlike the share types.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class PublicApiCustomerCase(
    val coverUrl: String? = null,
    val title: String? = null,
    val description: String? = null,
    val industryTag: String? = null,
    val platformTag: String? = null,
    val docPath: String? = null,
    val logoUrl: String? = null,
) : BamJsonSerializable {
  /**
   * Each key is the snake_case form of its property name, and fromJson must read the same seven
   * keys for a round trip to keep every field.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "cover_url" to bamValueOrNull(coverUrl),
    "title" to bamValueOrNull(title),
    "description" to bamValueOrNull(description),
    "industry_tag" to bamValueOrNull(industryTag),
    "platform_tag" to bamValueOrNull(platformTag),
    "doc_path" to bamValueOrNull(docPath),
    "logo_url" to bamValueOrNull(logoUrl),
  )

  public companion object {
    // Returns null only when the object itself is null. Each missing key is looked up as null and
    // handed to readString.
    public fun fromJson(json: BamValue.ObjectValue?): PublicApiCustomerCase? = json?.let {
        PublicApiCustomerCase(
          coverUrl = readString(it.fields["cover_url"]),
          title = readString(it.fields["title"]),
          description = readString(it.fields["description"]),
          industryTag = readString(it.fields["industry_tag"]),
          platformTag = readString(it.fields["platform_tag"]),
          docPath = readString(it.fields["doc_path"]),
          logoUrl = readString(it.fields["logo_url"]),
        )
    }
  }
}
