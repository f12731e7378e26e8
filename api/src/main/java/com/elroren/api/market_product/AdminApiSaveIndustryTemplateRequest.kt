/*
 * Wraps one industry template and converts it to and from a BamValue object under the key
 * "industry_template", which differs from the camelCase property name.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class AdminApiSaveIndustryTemplateRequest(
  val industryTemplate: AdminApiIndustryTemplate? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "industry_template" to bamValueOrNull(industryTemplate),
  )

  companion object {
    // A null object yields null; otherwise the nested object is handed to
    // AdminApiIndustryTemplate.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): AdminApiSaveIndustryTemplateRequest? = if (json == null) null else AdminApiSaveIndustryTemplateRequest(
      industryTemplate = readObject(json.fields["industry_template"]) { AdminApiIndustryTemplate.fromJson(it) },
    )

  }
}
