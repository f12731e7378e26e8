/*
 * Wraps one prompt resource ID as a request body, written under the prompt_resource_id key and
 * read back from the same key.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class PromptResourceDeletePromptResourceRequest(
    public val promptResourceId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "prompt_resource_id" to promptResourceId.bamValueOrNull(),
  )

  public companion object {
    // A null json returns null rather than a request with an empty ID. Otherwise the single field
    // is read with readString.
    public fun fromJson(json: BamValue.ObjectValue?): PromptResourceDeletePromptResourceRequest? = json?.let { v ->
      PromptResourceDeletePromptResourceRequest(
        promptResourceId = v.fields["prompt_resource_id"].readString(),
      )
    }
  }
}
