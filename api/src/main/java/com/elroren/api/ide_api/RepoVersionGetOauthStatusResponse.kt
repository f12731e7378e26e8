/*
 * Carries a reply of numeric code, message and nested OAuth status data, serialised to a BamValue
 * object and parsed back through the same three keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionGetOauthStatusResponse(
  val code: Double? = null,
  val msg: String? = null,
  val `data`: RepoVersionRepoIntegrationOauthStatusData? = null
) : BamJsonSerializable {
  /**
   * All three keys are passed to bamObject whatever the values; how nulls are written is left to
   * bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to code.bamValueOrNull(),
    "msg" to msg.bamValueOrNull(),
    "data" to `data`.bamValueOrNull()
  )

  companion object {
    // Null input yields null, not an empty response.
    fun fromJson(json: BamValue.ObjectValue?): RepoVersionGetOauthStatusResponse? =
        if (json == null) null
		else RepoVersionGetOauthStatusResponse(
		    code = readDouble(json.fields["code"]),
		    msg = readString(json.fields["msg"]),
		    `data` = readObject(json.fields["data"]) { RepoVersionRepoIntegrationOauthStatusData.fromJson(it) }
		)
  }
}
