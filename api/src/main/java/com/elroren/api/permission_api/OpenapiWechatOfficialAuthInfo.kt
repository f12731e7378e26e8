/*
 * Maps a set of optional WeChat official-account app id and secret fields, plus a tips string, to
 * and from a BamValue object. toJson writes each property under a snake_case key, and the
 * companion fromJson reads the same keys back through readString. A key renamed in one method must
 * be renamed in the other, or that field stops round-tripping.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * typed openapiWechatOfficialAuthInfo.
 */
data class OpenapiWechatOfficialAuthInfo(
      val appIdId: String? = null,
      val appSecretId: String? = null,
      val appIdName: String? = null,
      val appSecretName: String? = null,
      val appIdVal: String? = null,
      val appSecretVal: String? = null,
      val credentialTips: String? = null,
 ) : BamJsonSerializable {
    /**
     * Each of the seven properties is paired with its key here, and bamValueOrNull decides how an
     * unset property is encoded.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_id_id" to bamValueOrNull(appIdId),
        "app_secret_id" to bamValueOrNull(appSecretId),
        "app_id_name" to bamValueOrNull(appIdName),
        "app_secret_name" to bamValueOrNull(appSecretName),
        "app_id_val" to bamValueOrNull(appIdVal),
        "app_secret_val" to bamValueOrNull(appSecretVal),
        "credential_tips" to bamValueOrNull(credentialTips),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiWechatOfficialAuthInfo? {
            // A null input gives a null result, not an instance with every field unset.
            if (json == null) return null
            return OpenapiWechatOfficialAuthInfo(
                appIdId = readString(json.fields["app_id_id"]),
                appSecretId = readString(json.fields["app_secret_id"]),
                appIdName = readString(json.fields["app_id_name"]),
                appSecretName = readString(json.fields["app_secret_name"]),
                appIdVal = readString(json.fields["app_id_val"]),
                appSecretVal = readString(json.fields["app_secret_val"]),
                credentialTips = readString(json.fields["credential_tips"])
            )
        }
    }
}
