/*
 * Builds the request that sets a Redis key to a value with an expiry, serialized as a BamValue
 * object under the keys key, value and expire.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

// 设置Redis Key
data class SystemSetRedisKeyRequest(
    val key: String? = null,

    val value: String? = null,

    val expire: String? = null,
) : BamJsonSerializable {
    /**
     * expire stays a String in Kotlin but goes through the int64 helpers on both sides:
     * bamInt64NumberOrNull here and readInt64 in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "key" to bamValueOrNull(key),
        "value" to bamValueOrNull(value),
        "expire" to bamInt64NumberOrNull(expire),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SystemSetRedisKeyRequest? {
            if (json == null) {
                return null
            }
            return SystemSetRedisKeyRequest(
                key = readString(json.fields["key"]),
                value = readString(json.fields["value"]),
                expire = readInt64(json.fields["expire"]),
            )
        }
    }
}
