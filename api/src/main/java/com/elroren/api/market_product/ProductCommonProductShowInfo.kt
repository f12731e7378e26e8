/*
 * Carries one displayed product info item, made of a code, key, value, value type and url, and
 * converts it to and from a JSON object. toJson writes and fromJson reads the same five keys, with
 * valueType under the snake_case key value_type.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProductCommonProductShowInfo(
  val code: String? = null,
  val key: String? = null,
  val value: String? = null,
  val valueType: ProductCommonProductShowInfoValueType? = null,
  val url: String? = null
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "key" to bamValueOrNull(key),
    "value" to bamValueOrNull(value),
    "value_type" to bamValueOrNull(valueType),
    "url" to bamValueOrNull(url)
  )

  companion object {
    fun fromJson(json: ObjectValue?): ProductCommonProductShowInfo? {
      // A null object yields null rather than an item with all fields empty.
      if (json == null) return null
      return ProductCommonProductShowInfo(
        code = readString(json.fields["code"]),
        key = readString(json.fields["key"]),
        value = readString(json.fields["value"]),
        valueType = ProductCommonProductShowInfoValueType.fromJson(json.fields["value_type"]),
        url = readString(json.fields["url"])
      )
    }
  }
}
