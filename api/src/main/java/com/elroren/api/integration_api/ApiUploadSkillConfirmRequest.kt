/*
 * Wraps a single preview skill key in a request and maps it to and from a BAM JSON object under
 * the key preview_skill_key.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ApiUploadSkillConfirmRequest(
  val previewSkillKey: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "preview_skill_key" to bamValueOrNull(previewSkillKey)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ApiUploadSkillConfirmRequest? {
      // A null object gives null rather than a request with no key.
      if (json == null) return null
      return ApiUploadSkillConfirmRequest(
        readString(json.fields["preview_skill_key"])
      )
    }
  }
}
