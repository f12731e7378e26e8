/*
 * Holds the optional space, API key and paging filters of an API key list query, and maps them to
 * and from a BamValue object under snake_case keys. toJson and fromJson use the same four keys, so
 * names on both sides stay in step.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DeveloperApiGetApiKeyListRequest(
  val spaceId: String? = null,
  val apiKeyId: String? = null,
  val pageIndex: Double? = null,
  val pageSize: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "space_id" to spaceId.bamValueOrNull(),
    "api_key_id" to apiKeyId.bamValueOrNull(),
    "page_index" to pageIndex.bamValueOrNull(),
    "page_size" to pageSize.bamValueOrNull(),
  )
  companion object {
    // A null object gives a null request, not a request with every field null.
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetApiKeyListRequest? = json?.let {
      DeveloperApiGetApiKeyListRequest(
        it.fields["space_id"].readString(),
        it.fields["api_key_id"].readString(),
        it.fields["page_index"].readDouble(),
        it.fields["page_size"].readDouble(),
      )
    }
  }
}
