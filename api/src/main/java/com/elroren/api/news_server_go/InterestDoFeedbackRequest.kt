/*
 * Wraps a feedback object and a cancel flag for an interest feedback call, serialising them into a
 * BAM object and parsing them back.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject

data class InterestDoFeedbackRequest(val objectValue: InterestFeedBackObject? = null, val isCancel: Boolean? = null) : BamJsonSerializable {
  /**
   * The property objectValue is stored under the key "object", and fromJson reads that same key
   * through InterestFeedBackObject.fromJson.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject("object" to objectValue.bamValueOrNull(), "is_cancel" to isCancel.bamValueOrNull())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): InterestDoFeedbackRequest? {
      if (json == null) return null
      return InterestDoFeedbackRequest(json.fields["object"].readObject { item -> InterestFeedBackObject.fromJson(item) }, json.fields["is_cancel"].readBoolean())
    }
  }
}
