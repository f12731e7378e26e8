/*
 * Wraps an optional list of connector credential fields and converts it to and from a BamValue
 * object under the single key "fields".
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * ConnectorCredentialConfig
 */
data class ProductCommonConnectorCredentialConfig(
    val fields: List<ProductCommonConnectorCredentialField>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "fields" to fields.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProductCommonConnectorCredentialConfig? {
      json ?: return null
      // Here json.fields is the BamValue object's own map, not this class's property. Each element
      // under its "fields" key is read as an object and parsed by
      // ProductCommonConnectorCredentialField.fromJson.
      return ProductCommonConnectorCredentialConfig(
          fields = readList(json.fields["fields"]) { readObject(it) { ProductCommonConnectorCredentialField.fromJson(it) } },
      )
    }
  }
}
