/*
 * Holds the steps of a leads form in list order and converts them to and from a BamValue object
 * under the key steps.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class PublicApiGetBuildLeadsFormSchemaResponseData(
  public val steps: List<PublicApiBuildLeadsFormStep>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("steps" to bamValueOrNull(steps))

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?):
        PublicApiGetBuildLeadsFormSchemaResponseData? {
      if (json == null) return null
      // readList walks the array, and each element goes through readObject into
      // PublicApiBuildLeadsFormStep.fromJson; the inner lambda uses value2 so it does not shadow
      // the outer value.
      return PublicApiGetBuildLeadsFormSchemaResponseData(steps =
          readList(json.fields["steps"]) { value -> readObject(value) { value2 ->
          PublicApiBuildLeadsFormStep.fromJson(value2)
          } })
    }
  }
}
