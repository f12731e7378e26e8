/*
 * Carries an OAuth2 configuration and an appid for a put request. toJson writes them under the
 * keys oauth2_configuration and appid, and the companion fromJson reads them back, handing the
 * nested object to OpenapiOAuth2Configuration.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

// Request for putting an OAuth2 configuration
public data class PutOAuth2ConfigurationRequest2(
  val oauth2Configuration: OpenapiOAuth2Configuration? = null,
  val appid: String? = null
) : BamJsonSerializable {
  /**
   * This key must match the oauth2_configuration key that fromJson reads, or the configuration is
   * lost when the request is written and read back.
   */
  override fun toJson(): ObjectValue = bamObject(
      "oauth2_configuration" to bamValueOrNull(oauth2Configuration),
      "appid" to bamValueOrNull(appid)
  )

  public companion object {
    public fun fromJson(json: ObjectValue?): PutOAuth2ConfigurationRequest2? =
        json?.let {
          PutOAuth2ConfigurationRequest2(
              oauth2Configuration = readObject(json.fields["oauth2_configuration"]) {
                  OpenapiOAuth2Configuration.fromJson(it) },
              appid = readString(json.fields["appid"]),
          )
        }
  }
}
