/*
 * Models the reply to an API key list call as a code, a message and a nested data object,
 * converted to and from a BamValue object. fromJson passes the "data" field to
 * DeveloperApiGetApiKeyListResponseData.fromJson, so the whole reply is parsed in one call.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiGetApiKeyListResponse(
  val code: String? = null,
  val msg: String? = null,
  val data: DeveloperApiGetApiKeyListResponseData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to code.bamInt64NumberOrNull(),
    "msg" to msg.bamValueOrNull(),
    "data" to data.bamValueOrNull(),
  )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetApiKeyListResponse? = json?.let {
      DeveloperApiGetApiKeyListResponse(
        it.fields["code"].readInt64(),
        it.fields["msg"].readString(),
        it.fields["data"].readObject { item -> DeveloperApiGetApiKeyListResponseData.fromJson(item) },
      )
    }
  }
}
