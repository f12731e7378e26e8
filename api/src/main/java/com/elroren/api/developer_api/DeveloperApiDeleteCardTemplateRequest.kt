/*
 * Request body naming the card template to delete; the Kotlin property templateId is stored under
 * the snake_case key template_id in both directions.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiDeleteCardTemplateRequest(
  val templateId: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "template_id" to bamValueOrNull(this.templateId)
    )
  }
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDeleteCardTemplateRequest? {
      if (json == null) return null
      // Only the template_id key is read; any other keys in the object are ignored.
      return DeveloperApiDeleteCardTemplateRequest(
          templateId = json.fields["template_id"].readString()
      )
    }
  }
}
