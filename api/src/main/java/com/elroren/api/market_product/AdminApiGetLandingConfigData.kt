/*
 * Carries the landing-page configuration payload, a numeric total plus eight optional lists of
 * landing entities, and converts it to and from Bam JSON objects. Property names are camelCase
 * while the wire keys are snake_case, so toJson and fromJson must use the same key for each
 * property; if they differed, a value written by toJson would not be read back by fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class AdminApiGetLandingConfigData(
  val total: kotlin.Double? = null,
  val topTemplates: kotlin.collections.List<AdminApiLandingProduct>? = null,
  val templates: kotlin.collections.List<AdminApiLandingProduct>? = null,
  val customerLogos: kotlin.collections.List<AdminApiLandingLogo>? = null,
  val topics: kotlin.collections.List<AdminApiLandingProductTopic>? = null,
  val developerVoices: kotlin.collections.List<AdminApiDeveloperVoice>? = null,
  val customerCases: kotlin.collections.List<AdminApiCustomerCase>? = null,
  val partners: kotlin.collections.List<AdminApiLandingPartner>? = null,
  val solutions: kotlin.collections.List<AdminApiLandingSolution>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "total" to total.bamValueOrNull(),
    "top_templates" to topTemplates.bamValueOrNull(),
    "templates" to templates.bamValueOrNull(),
    "customer_logos" to customerLogos.bamValueOrNull(),
    "topics" to topics.bamValueOrNull(),
    "developer_voices" to developerVoices.bamValueOrNull(),
    "customer_cases" to customerCases.bamValueOrNull(),
    "partners" to partners.bamValueOrNull(),
    "solutions" to solutions.bamValueOrNull()
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AdminApiGetLandingConfigData? {
      // A null input, or one whose fields map is null, returns null rather than an object with
      // every property null.
      val fields = json?.fields ?: return null
      return AdminApiGetLandingConfigData(
        total = fields["total"].readDouble(),
        topTemplates = fields["top_templates"].readList { v -> v.readObject { v2 -> AdminApiLandingProduct.fromJson(v2) } },
        templates = fields["templates"].readList { v -> v.readObject { v2 -> AdminApiLandingProduct.fromJson(v2) } },
        customerLogos = fields["customer_logos"].readList { v -> v.readObject { v2 -> AdminApiLandingLogo.fromJson(v2) } },
        topics = fields["topics"].readList { v -> v.readObject { v2 -> AdminApiLandingProductTopic.fromJson(v2) } },
        developerVoices = fields["developer_voices"].readList { v -> v.readObject { v2 -> AdminApiDeveloperVoice.fromJson(v2) } },
        customerCases = fields["customer_cases"].readList { v -> v.readObject { v2 -> AdminApiCustomerCase.fromJson(v2) } },
        partners = fields["partners"].readList { v -> v.readObject { v2 -> AdminApiLandingPartner.fromJson(v2) } },
        solutions = fields["solutions"].readList { v -> v.readObject { v2 -> AdminApiLandingSolution.fromJson(v2) } }
      )
    }
  }
}
