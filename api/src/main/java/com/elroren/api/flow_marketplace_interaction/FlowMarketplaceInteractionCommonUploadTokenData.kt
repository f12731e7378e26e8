/*
 * Carries the credential and host strings needed to upload a file, and converts them to and from a
 * BAM object whose snake_case keys mirror the camelCase properties. All seven values stay plain
 * strings, including the two times, so nothing here parses or validates them.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * UploadTokenData 用于存放上传文件所需要的 Token 信息
 *
 * 结构体
 */
public data class FlowMarketplaceInteractionCommonUploadTokenData(
    public val accessKeyId: String? = null,
    public val secretAccessKey: String? = null,
    public val sessionToken: String? = null,
    public val expiredTime: String? = null,
    public val currentTime: String? = null,
    public val serviceId: String? = null,
    public val uploadHost: String? = null,
) : BamJsonSerializable {
    /**
     * The key names here must match those in fromJson; renaming only one side drops that field on
     * the next round trip.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "access_key_id" to bamValueOrNull(value = accessKeyId),
        "secret_access_key" to bamValueOrNull(value = secretAccessKey),
        "session_token" to bamValueOrNull(value = sessionToken),
        "expired_time" to bamValueOrNull(value = expiredTime),
        "current_time" to bamValueOrNull(value = currentTime),
        "service_id" to bamValueOrNull(value = serviceId),
        "upload_host" to bamValueOrNull(value = uploadHost),
    )

    public companion object {
        // A null object returns null. Otherwise every property is read from its own key through
        // readString, and nothing checks that the set of values is complete.
        public fun fromJson(json: BamValue.ObjectValue?): FlowMarketplaceInteractionCommonUploadTokenData? = json?.let {
            FlowMarketplaceInteractionCommonUploadTokenData(
                accessKeyId = readString(value = it.fields["access_key_id"]),
                secretAccessKey = readString(value = it.fields["secret_access_key"]),
                sessionToken = readString(value = it.fields["session_token"]),
                expiredTime = readString(value = it.fields["expired_time"]),
                currentTime = readString(value = it.fields["current_time"]),
                serviceId = readString(value = it.fields["service_id"]),
                uploadHost = readString(value = it.fields["upload_host"]),
            )
        }
    }
}
