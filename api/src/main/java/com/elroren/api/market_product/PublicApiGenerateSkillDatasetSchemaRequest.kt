/*
 * Maps a single skill id to and from a BamValue object under the key skill_id; the id is kept as a
 * String but passes through the int64 helpers in both directions.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

public data class PublicApiGenerateSkillDatasetSchemaRequest(
  public val skillId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("skill_id" to bamInt64NumberOrNull(skillId))

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicApiGenerateSkillDatasetSchemaRequest? {
      // Null input gives a null request, not an empty one.
      if (json == null) return null
      return PublicApiGenerateSkillDatasetSchemaRequest(skillId = readInt64(json.fields["skill_id"]))
    }
  }
}
