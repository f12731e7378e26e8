/*
 * Converts a paged request for listing authorizations between Kotlin fields and a BamValue object,
 * mapping the camelCase properties pageNum and pageSize to the snake_case keys page_num and
 * page_size.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ListAppAuthorizationsRequest(
  /** appid */
  val appid: String? = null,
  /** Page number */
  val pageNum: String? = null,
  /** Page size */
  val pageSize: String? = null,
  val authorization: String? = null
) : BamJsonSerializable {

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ListAppAuthorizationsRequest? {
      if (json == null) return null
      return ListAppAuthorizationsRequest(
      appid = readString(json.fields["appid"]),
      pageNum = readInt64(json.fields["page_num"]),
      pageSize = readInt64(json.fields["page_size"]),
      authorization = readString(json.fields["authorization"]),
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "appid" to bamValueOrNull(appid),
      "page_num" to bamInt64NumberOrNull(pageNum),
      "page_size" to bamInt64NumberOrNull(pageSize),
      "authorization" to bamValueOrNull(authorization)
    )
  }
}
