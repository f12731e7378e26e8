/*
 * Holds the list of source URLs sent for shortening and converts it to and from a BamValue object
 * under the key source_urls.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ShareGetShortURLRequest(
    val sourceUrls: List<String>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
        "source_urls" to sourceUrls.bamValueOrNull(),
    )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ShareGetShortURLRequest? = if (json == null) null else ShareGetShortURLRequest(
      sourceUrls = json.fields["source_urls"].readList { it.readString() },
    )
  }
}
