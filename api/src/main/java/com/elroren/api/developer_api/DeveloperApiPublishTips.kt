/*
 * Converts publish tips, which hold only cost tip text, to and from a BAM JSON object under the
 * key "cost_tips".
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiPublishTips(
  val costTips: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "cost_tips" to bamValueOrNull(this.costTips),
    )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPublishTips? {
      // A null object gives a null result; otherwise the single field is read as a string.
      if (json == null) return null
      return DeveloperApiPublishTips(
        costTips = json.fields["cost_tips"].readString(),
      )
    }
  }
}
