/*
 * Converts a diff-mode info request between its two nullable fields and a BamValue object keyed by
 * target_type and target_id. toJson writes that object and the companion's fromJson reads it back,
 * so both must use the same key strings.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class MethodStructGetDiffModeInfoRequest(
  public val targetType: MethodStructDiffModeTargetType? = null,
  public val targetId: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "target_type" to bamValueOrNull(targetType),
    "target_id" to bamValueOrNull(targetId),
  )

  public companion object {
    // A null object gives a null result rather than a request whose fields are all null.
    public fun fromJson(json: BamValue.ObjectValue?): MethodStructGetDiffModeInfoRequest? {
      if (json == null) {
        return null
      }
      return MethodStructGetDiffModeInfoRequest(
        targetType = MethodStructDiffModeTargetType.fromJson(json.fields["target_type"]),
        targetId = json.fields["target_id"].readString(),
      )
    }
  }
}
