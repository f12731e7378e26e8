/*
 * Carries a model ID and a space ID as strings and maps the properties modelId and spaceId to the
 * JSON keys model_id and space_id in both directions.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ModelDeleteFinetuneModelRequest(
  public val modelId: String? = null,
  public val spaceId: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "model_id" to modelId.bamValueOrNull(), "space_id" to spaceId.bamValueOrNull())

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ModelDeleteFinetuneModelRequest? {
      // Null input returns null, not a request with both IDs unset.
      if (json == null) return null
      return ModelDeleteFinetuneModelRequest(
          json.fields["model_id"].readString(),
          json.fields["space_id"].readString(),
      )
    }
  }
}
