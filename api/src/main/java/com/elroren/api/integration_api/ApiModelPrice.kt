/*
 * Holds a titled group of ApiCostPrice entries with a sort value and converts it to and from a
 * BamValue object. toJson and fromJson use the same three keys: sort, title and prices.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiModelPrice(
  val sort: String? = null,
  val title: String? = null,
  val prices: List<ApiCostPrice>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    // sort is a Kotlin String but goes on the wire as a 64-bit integer: bamInt64NumberOrNull
    // writes it and readInt64 reads it back.
    return bamObject("sort" to bamInt64NumberOrNull(sort), "title" to bamValueOrNull(title), "prices" to bamValueOrNull(prices))
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ApiModelPrice? {
      // A null object gives a null result rather than an instance whose fields are all null.
      json ?: return null
      // Each element of prices is read as an object and passed to ApiCostPrice.fromJson.
      return ApiModelPrice(
        sort = readInt64(json.fields["sort"]),
        title = readString(json.fields["title"]),
        prices = readList(json.fields["prices"]) { readObject(it) { ApiCostPrice.fromJson(it) } },
      )
    }
  }
}
