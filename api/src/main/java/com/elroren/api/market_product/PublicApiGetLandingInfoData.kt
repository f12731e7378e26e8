/*
 * Holds the landing-page payload as eight optional lists and converts it to and from a BamValue
 * object whose keys are the snake_case forms of the property names. toJson passes each list
 * through bamValueOrNull and builds the object with bamObject. fromJson reads each key with
 * readList and turns each element, through readObject, into an instance of that list's element
 * type via its own fromJson. Top product, products, top templates and templates all share
 * PublicApiLandingProduct, while logos, topics, partners and solutions each use their own type.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * Every list defaults to null, so an instance can be built with only the sections that are
 * present.
 */
data class PublicApiGetLandingInfoData(
  val topProduct: List<PublicApiLandingProduct>? = null,
  val products: List<PublicApiLandingProduct>? = null,
  val customerLogos: List<PublicApiLandingLogo>? = null,
  val topics: List<PublicApiLandingProductTopic>? = null,
  val topTemplates: List<PublicApiLandingProduct>? = null,
  val templates: List<PublicApiLandingProduct>? = null,
  val partners: List<PublicApiLandingPartner>? = null,
  val solutions: List<PublicApiLandingSolution>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("top_product" to topProduct.bamValueOrNull(), "products" to products.bamValueOrNull(), "customer_logos" to customerLogos.bamValueOrNull(), "topics" to topics.bamValueOrNull(), "top_templates" to topTemplates.bamValueOrNull(), "templates" to templates.bamValueOrNull(), "partners" to partners.bamValueOrNull(), "solutions" to solutions.bamValueOrNull())
  companion object {
    // A null input gives null, not an empty instance. Each key read here must match the key toJson
    // writes for the same list, or that list is lost on a round trip.
    fun fromJson(json: BamValue.ObjectValue?): PublicApiGetLandingInfoData? { if (json == null) return null; return PublicApiGetLandingInfoData(topProduct = readList(json.fields["top_product"]) { readObject(it) { PublicApiLandingProduct.fromJson(it) } }, products = readList(json.fields["products"]) { readObject(it) { PublicApiLandingProduct.fromJson(it) } }, customerLogos = readList(json.fields["customer_logos"]) { readObject(it) { PublicApiLandingLogo.fromJson(it) } }, topics = readList(json.fields["topics"]) { readObject(it) { PublicApiLandingProductTopic.fromJson(it) } }, topTemplates = readList(json.fields["top_templates"]) { readObject(it) { PublicApiLandingProduct.fromJson(it) } }, templates = readList(json.fields["templates"]) { readObject(it) { PublicApiLandingProduct.fromJson(it) } }, partners = readList(json.fields["partners"]) { readObject(it) { PublicApiLandingPartner.fromJson(it) } }, solutions = readList(json.fields["solutions"]) { readObject(it) { PublicApiLandingSolution.fromJson(it) } }) }
  }
}
