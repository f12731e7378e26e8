/*
 * Carries a reply of numeric code, message and nested OAuth config, mapped to and from a BamValue
 * object under the keys code, msg and data, which toJson and fromJson must spell alike for a round
 * trip.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionGetOauthConfigResponse(
  val code: Double? = null,
  val msg: String? = null,
  val `data`: RepoVersionRepoIntegrationOauthConfig? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to code.bamValueOrNull(),
    "msg" to msg.bamValueOrNull(),
    "data" to `data`.bamValueOrNull()
  )

  companion object {
    // Null input yields null; data is built by passing its field to the config type's fromJson.
    fun fromJson(json: BamValue.ObjectValue?): RepoVersionGetOauthConfigResponse? =
        if (json == null) null
		else RepoVersionGetOauthConfigResponse(
		    code = readDouble(json.fields["code"]),
		    msg = readString(json.fields["msg"]),
		    `data` = readObject(json.fields["data"]) { RepoVersionRepoIntegrationOauthConfig.fromJson(it) }
		)
  }
}
