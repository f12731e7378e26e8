/*
 * Holds one page of API key entries plus a total count, converted to and from a BamValue object
 * under the "api_keys" and "total" keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class DeveloperApiGetApiKeyListResponseData(
  val apiKeys: List<DeveloperApiApiKeyInfo>? = null,
  val total: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "api_keys" to apiKeys.bamValueOrNull(),
    "total" to total.bamValueOrNull(),
  )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetApiKeyListResponseData? = json?.let {
      DeveloperApiGetApiKeyListResponseData(
        it.fields["api_keys"].readList { item -> item.readObject { inner -> DeveloperApiApiKeyInfo.fromJson(inner) } },
        it.fields["total"].readDouble(),
      )
    }
  }
}
