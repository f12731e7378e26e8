/*
 * Holds a session response: a nested benefit record, identity fields, and an access token with its
 * expiry. toJson writes each property under a snake_case key, and fromJson reads the same keys
 * back, so both key lists must change together or the round trip loses data. The nested benefit is
 * parsed by OpenapiUserBenefit.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenapiCode2SessionResponseData(
    val benefit: OpenapiUserBenefit? = null,
    val openId: String? = null,
    val accessToken: String? = null,
    val expiresIn: String? = null,
    val userName: String? = null,
    val userAvatarUrl: String? = null,
    val connectorUid: String? = null,
    val botId: String? = null,
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "benefit" to bamValueOrNull(benefit),
        "open_id" to bamValueOrNull(openId),
        "access_token" to bamValueOrNull(accessToken),
        "expires_in" to bamInt64NumberOrNull(expiresIn),
        "user_name" to bamValueOrNull(userName),
        "user_avatar_url" to bamValueOrNull(userAvatarUrl),
        "connector_uid" to bamValueOrNull(connectorUid),
        "bot_id" to bamValueOrNull(botId),
        "project_id" to bamValueOrNull(projectId),
    )

    companion object {
        // A null object yields null. Otherwise an instance is always built, and each absent key is
        // looked up as a null map entry before it reaches the read helper.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiCode2SessionResponseData? = json?.let {
            OpenapiCode2SessionResponseData(
                benefit = readObject(it.fields["benefit"]) { value -> OpenapiUserBenefit.fromJson(value) },
                openId = readString(it.fields["open_id"]),
                accessToken = readString(it.fields["access_token"]),
                expiresIn = readInt64(it.fields["expires_in"]),
                userName = readString(it.fields["user_name"]),
                userAvatarUrl = readString(it.fields["user_avatar_url"]),
                connectorUid = readString(it.fields["connector_uid"]),
                botId = readString(it.fields["bot_id"]),
                projectId = readString(it.fields["project_id"]),
            )
        }
    }
}
