/*
 * Builds and parses the JSON body for a global product update. toJson writes each field under its
 * wire key, and fromJson reverses this, handing the entity type and each SKU to their own
 * fromJson. Every property is nullable, so any field may be absent.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiAdminUpdateGlobalProductRequest(val entityType: ProductCommonProductEntityType? = null, val productName: String? = null, val productDesc: String? = null, val skus: List<ProductCommonSKUEntity>? = null, val saleChannel: String? = null, val distributor: String? = null, val dimensionAttrs: Map<String, BamValue>? = null) : BamJsonSerializable {
  /**
   * The dimension attributes key is spelled DimensionAttrs rather than in snake_case, and fromJson
   * reads the same spelling, so changing only one side would lose the map.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject("entity_type" to bamValueOrNull(this.entityType), "product_name" to bamValueOrNull(this.productName), "product_desc" to bamValueOrNull(this.productDesc), "skus" to bamValueOrNull(this.skus), "sale_channel" to bamValueOrNull(this.saleChannel), "distributor" to bamValueOrNull(this.distributor), "DimensionAttrs" to bamValueOrNull(this.dimensionAttrs))
  companion object {
    // skus is read as a list, and each element is decoded as an object through
    // ProductCommonSKUEntity.fromJson. entity_type is passed on as a raw value rather than as an
    // object.
    fun fromJson(json: BamValue.ObjectValue?): AdminApiAdminUpdateGlobalProductRequest? = if (json == null) null else AdminApiAdminUpdateGlobalProductRequest(entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]), productName = readString(json.fields["product_name"]), productDesc = readString(json.fields["product_desc"]), skus = readList(json.fields["skus"]) { value1 ->
      readObject(value1) { ProductCommonSKUEntity.fromJson(it) }
    }, saleChannel = readString(json.fields["sale_channel"]), distributor = readString(json.fields["distributor"]), dimensionAttrs = readJsonObject(json.fields["DimensionAttrs"]))
  }
}
