/*
 * Holds temporary upload credentials as optional strings: access key id, secret key, session
 * token, expiry time and current time. It converts them to and from a BamValue object using
 * snake_case keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 获取 Token 信息响应
 *
 */
data class DeveloperApiUploadAuthTokenInfo(
    /**
     * AccessKeyId
     */
    val accessKeyId: String? = null,
    /**
     * 密钥
     */
    val secretAccessKey: String? = null,
    /**
     * token
     */
    val sessionToken: String? = null,
    /**
     * 过期时间
     */
    val expiredTime: String? = null,
    /**
     * 当前时间
     */
    val currentTime: String? = null,
) : BamJsonSerializable {
    /**
     * Each property goes to its snake_case key through bamValueOrNull, and fromJson must read the
     * same key names for a round trip to give back an equal object.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "access_key_id" to bamValueOrNull(accessKeyId),
        "secret_access_key" to bamValueOrNull(secretAccessKey),
        "session_token" to bamValueOrNull(sessionToken),
        "expired_time" to bamValueOrNull(expiredTime),
        "current_time" to bamValueOrNull(currentTime),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUploadAuthTokenInfo? {
            // A null object returns null, while absent keys inside a present object just leave the
            // matching property null.
            if (json == null) return null
            return DeveloperApiUploadAuthTokenInfo(
                accessKeyId = readString(json.fields["access_key_id"]),
                secretAccessKey = readString(json.fields["secret_access_key"]),
                sessionToken = readString(json.fields["session_token"]),
                expiredTime = readString(json.fields["expired_time"]),
                currentTime = readString(json.fields["current_time"]),
            )
        }
    }
}
