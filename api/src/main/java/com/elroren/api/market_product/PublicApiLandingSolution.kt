/*
 * Converts a landing-page solution record to and from a BamValue object tree. toJson writes each
 * property under a snake_case key, and fromJson reads the same keys back, so the two key lists
 * must stay identical for a round trip to keep every field. Every property is nullable and
 * defaults to null.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class PublicApiLandingSolution(
  public val id: String? = null,
  public val sort: Double? = null,
  public val categoryName: String? = null,
  public val name: String? = null,
  public val description: String? = null,
  public val jumpLink: String? = null,
  public val coverUrl: String? = null,
  public val case1LogoUrl: String? = null,
  public val case1Description: String? = null,
  public val case2LogoUrl: String? = null,
  public val case2Description: String? = null,
) : BamJsonSerializable {
  /**
   * The id is a String in Kotlin but is written with bamInt64NumberOrNull, so its JSON form goes
   * through the int64 number helper instead of the plain value helper used for the other ten keys.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamInt64NumberOrNull(id),
    "sort" to bamValueOrNull(sort),
    "category_name" to bamValueOrNull(categoryName),
    "name" to bamValueOrNull(name),
    "description" to bamValueOrNull(description),
    "jump_link" to bamValueOrNull(jumpLink),
    "cover_url" to bamValueOrNull(coverUrl),
    "case_1_logo_url" to bamValueOrNull(case1LogoUrl),
    "case_1_description" to bamValueOrNull(case1Description),
    "case_2_logo_url" to bamValueOrNull(case2LogoUrl),
    "case_2_description" to bamValueOrNull(case2Description),
  )

  public companion object {
    // Returns null when the whole object is null. Otherwise it builds an instance without checking
    // anything, with id read back through readInt64 to match how toJson writes it.
    public fun fromJson(json: BamValue.ObjectValue?): PublicApiLandingSolution? {
      if (json == null) return null
      return PublicApiLandingSolution(
        id = json.fields["id"].readInt64(),
        sort = json.fields["sort"].readDouble(),
        categoryName = json.fields["category_name"].readString(),
        name = json.fields["name"].readString(),
        description = json.fields["description"].readString(),
        jumpLink = json.fields["jump_link"].readString(),
        coverUrl = json.fields["cover_url"].readString(),
        case1LogoUrl = json.fields["case_1_logo_url"].readString(),
        case1Description = json.fields["case_1_description"].readString(),
        case2LogoUrl = json.fields["case_2_logo_url"].readString(),
        case2Description = json.fields["case_2_description"].readString(),
      )
    }
  }
}
