/*
 * Empty payload for a draft bot deletion: it has no fields, so toJson always writes an empty
 * object and fromJson ignores the contents of any non-null object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class DeveloperApiDeleteDraftBotData : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return BamValue.ObjectValue(emptyMap())
  }
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDeleteDraftBotData? {
      if (json == null) return null
      return DeveloperApiDeleteDraftBotData()
    }
  }
}
