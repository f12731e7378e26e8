/*
 * Carries the Feishu authorization details for a channel and converts them to and from a JSON
 * object. Each of the seven nullable properties maps to one snake_case key. toJson and fromJson
 * spell these key strings separately, so a key renamed on only one side is dropped on a round
 * trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ChannelGetFeishuAuthInfoData(
    val tenantKey: String? = null,
    val openId: String? = null,
    val accessToken: String? = null,
    val authStatus: String? = null,
    val authUrl: String? = null,
    val verifyState: String? = null,
    val authContext: String? = null,
) : BamJsonSerializable {
    /**
     * Each property is wrapped by bamValueOrNull before bamObject receives it, so unset properties
     * need no special casing here.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "tenant_key" to bamValueOrNull(tenantKey),
        "open_id" to bamValueOrNull(openId),
        "access_token" to bamValueOrNull(accessToken),
        "auth_status" to bamValueOrNull(authStatus),
        "auth_url" to bamValueOrNull(authUrl),
        "verify_state" to bamValueOrNull(verifyState),
        "auth_context" to bamValueOrNull(authContext),
    )

    public companion object {
        // Returns null only when given null. For any other object it builds an instance, reading
        // each property with readString from its own key.
        public fun fromJson(json: BamValue.ObjectValue?): ChannelGetFeishuAuthInfoData? {
            if (json == null) return null
            return ChannelGetFeishuAuthInfoData(
                tenantKey = readString(json.fields["tenant_key"]),
                openId = readString(json.fields["open_id"]),
                accessToken = readString(json.fields["access_token"]),
                authStatus = readString(json.fields["auth_status"]),
                authUrl = readString(json.fields["auth_url"]),
                verifyState = readString(json.fields["verify_state"]),
                authContext = readString(json.fields["auth_context"]),
            )
        }
    }
}
