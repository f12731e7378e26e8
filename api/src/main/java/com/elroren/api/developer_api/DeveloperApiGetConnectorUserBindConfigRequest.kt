/*
 * Models the request for fetching a connector's user-bind configuration as a BamValue object.
 * toJson writes each property under a snake_case key, and fromJson reads those same keys back, so
 * the two stay paired.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Get Third-Party User Bind Configuration
 */
public data class DeveloperApiGetConnectorUserBindConfigRequest(
  /**
   * Connector ID.
   */
  val connectorId: String? = null,
  /**
   * Bind redirect URI.
   */
  val redirectUri: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "connector_id" to connectorId.bamValueOrNull(),
    "redirect_uri" to redirectUri.bamValueOrNull(),
  )

  public companion object {
    // A null object yields null, not a request with default fields.
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetConnectorUserBindConfigRequest? {
      if (json == null) return null
      return DeveloperApiGetConnectorUserBindConfigRequest(
        connectorId = readString(json.fields["connector_id"]),
        redirectUri = readString(json.fields["redirect_uri"]),

      )
    }
  }
}
