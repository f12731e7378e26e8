/*
 * Describes a remote cache write with a key, a value, a cache type and an expiry time, converted
 * to and from a BamValue object under snake_case keys. expire_time uses the int64 helpers, as
 * appId and expire do above.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

// SetRemoteCache Request
data class SystemSetRemoteCacheRequest(
    val key: String? = null,

    val value: String? = null,

    val cacheType: SystemCacheType? = null,

    val expireTime: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "key" to bamValueOrNull(key),
        "value" to bamValueOrNull(value),
        "cache_type" to bamValueOrNull(cacheType),
        "expire_time" to bamInt64NumberOrNull(expireTime),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SystemSetRemoteCacheRequest? {
            if (json == null) {
                return null
            }
            // cache_type is passed raw to SystemCacheType.fromJson rather than unwrapped with
            // readObject as package_info is, so that type decodes the field value itself.
            return SystemSetRemoteCacheRequest(
                key = readString(json.fields["key"]),
                value = readString(json.fields["value"]),
                cacheType = SystemCacheType.fromJson(json.fields["cache_type"]),
                expireTime = readInt64(json.fields["expire_time"]),
            )
        }
    }
}
