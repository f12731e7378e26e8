/*
 * Carries diff-mode details as a nested MethodStructDiffModeInfo plus a has_comparison_data flag,
 * both optional and serialized under snake_case keys.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject

public data class MethodStructGetDiffModeInfoData(
  public val diffModeInfo: MethodStructDiffModeInfo? = null,
  public val hasComparisonData: Boolean? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "diff_mode_info" to diffModeInfo.bamValueOrNull(),
      "has_comparison_data" to hasComparisonData.bamValueOrNull(),
  )

  public companion object {
    // A null object returns null; otherwise the nested info is delegated through readObject to
    // MethodStructDiffModeInfo.fromJson and the flag is read with readBoolean, each key
    // independently.
    public fun fromJson(obj: BamValue.ObjectValue?): MethodStructGetDiffModeInfoData? {
      if (obj == null) return null
      return MethodStructGetDiffModeInfoData(
          diffModeInfo = obj.fields["diff_mode_info"].readObject { MethodStructDiffModeInfo.fromJson(it) },
          hasComparisonData = obj.fields["has_comparison_data"].readBoolean(),
      )
    }
  }
}
