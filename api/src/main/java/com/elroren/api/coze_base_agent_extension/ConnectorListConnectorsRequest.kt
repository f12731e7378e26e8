/*
 * Carries the optional filter and paging inputs for listing connectors and converts them to and
 * from a BAM object. toJson and fromJson use the same four keys, auth_type, status, limit and
 * cursor, so an object written by one can be read back by the other.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ConnectorListConnectorsRequest(
    val authType: ConnectorCredentialAuthType? = null,
    val status: String? = null,
    val limit: Double? = null,
    val cursor: String? = null
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "auth_type" to bamValueOrNull(authType),
          "status" to bamValueOrNull(status),
          "limit" to bamValueOrNull(limit),
          "cursor" to bamValueOrNull(cursor)
      )

  companion object {
    // Returns null only when json itself is null; otherwise each field is read on its own from its
    // key, so a missing key affects only that field.
    fun fromJson(json: BamValue.ObjectValue?): ConnectorListConnectorsRequest? =
        json?.let {
      ConnectorListConnectorsRequest(
          authType = ConnectorCredentialAuthType.fromJson(it.fields["auth_type"]),
          status = readString(it.fields["status"]),
          limit = readDouble(it.fields["limit"]),
          cursor = readString(it.fields["cursor"])
      )
        }
  }
}
