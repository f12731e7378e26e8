/*
 * Converts one page of skill listings to and from a BamValue object. It holds the skills list, a
 * cursor string and a boolean flag. Each skill element is decoded by
 * PublicApiPublicCozeCodingSkill.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PublicApiListCozeCodingSkillData(
  public val skills: List<PublicApiPublicCozeCodingSkill>? = null,
  public val nextCursor: String? = null,
  public val isWhiteListUser: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "skills" to bamValueOrNull(skills),
    "next_cursor" to bamValueOrNull(nextCursor),
    "is_white_list_user" to bamValueOrNull(isWhiteListUser),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicApiListCozeCodingSkillData? {
      // A null object gives null, so callers cannot tell a missing page from one whose fields are
      // all absent.
      if (json == null) return null
      return PublicApiListCozeCodingSkillData(
        skills = json.fields["skills"].readList { value -> value.readObject { PublicApiPublicCozeCodingSkill.fromJson(it) } },
        nextCursor = json.fields["next_cursor"].readString(),
        isWhiteListUser = json.fields["is_white_list_user"].readBoolean(),
      )
    }
  }
}
