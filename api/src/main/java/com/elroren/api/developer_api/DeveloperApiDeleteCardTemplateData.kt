/*
 * Wraps the single optional success flag inside a card template deletion reply, writing it under
 * the key success and reading it back with readBoolean.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class DeveloperApiDeleteCardTemplateData(
  val success: Boolean? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "success" to bamValueOrNull(this.success)
    )
  }
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDeleteCardTemplateData? {
      // A null object yields a null result, so a null data block passed in by the enclosing
      // template response stays null.
      if (json == null) return null
      return DeveloperApiDeleteCardTemplateData(
          success = json.fields["success"].readBoolean()
      )
    }
  }
}
