/*
 * Holds one page of a connector list result: a numeric code and message, the connectors in data,
 * and paging state in next_cursor and has_more. toJson writes the five fields under these
 * snake_case keys, and fromJson reads them back, building each element of data with
 * ConnectorConnector's own fromJson.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ConnectorListConnectorsResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: List<ConnectorConnector>? = null,
    val nextCursor: String? = null,
    val hasMore: Boolean? = null
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "code" to bamValueOrNull(code),
          "msg" to bamValueOrNull(msg),
          "data" to bamValueOrNull(data),
          "next_cursor" to bamValueOrNull(nextCursor),
          "has_more" to bamValueOrNull(hasMore)
      )

  companion object {
    // Null json gives null; each item in data goes through readObject with
    // ConnectorConnector::fromJson, so items are parsed one by one.
    fun fromJson(json: BamValue.ObjectValue?): ConnectorListConnectorsResponse? =
        json?.let {
      ConnectorListConnectorsResponse(
          code = readDouble(it.fields["code"]),
          msg = readString(it.fields["msg"]),
          data = readList(it.fields["data"]) { value -> readObject(value, ConnectorConnector::fromJson) },
          nextCursor = readString(it.fields["next_cursor"]),
          hasMore = readBoolean(it.fields["has_more"])
      )
        }
  }
}
