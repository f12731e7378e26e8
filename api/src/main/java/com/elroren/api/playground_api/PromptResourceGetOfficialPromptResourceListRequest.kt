/*
 * Holds the optional keyword for listing official prompt resources and converts it to and from a
 * BamValue object under the keyword key.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class PromptResourceGetOfficialPromptResourceListRequest(
    public val keyword: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "keyword" to keyword.bamValueOrNull(),
  )

  public companion object {
    // A null json returns null. A missing keyword key reaches readString as a null field lookup.
    public fun fromJson(json: BamValue.ObjectValue?): PromptResourceGetOfficialPromptResourceListRequest? = json?.let { v ->
      PromptResourceGetOfficialPromptResourceListRequest(
        keyword = v.fields["keyword"].readString(),
      )
    }
  }
}
