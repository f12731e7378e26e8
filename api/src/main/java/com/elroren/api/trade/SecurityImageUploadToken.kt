/*
 * Holds seven optional strings, from key material to an upload host. Each camelCase property maps
 * to a snake_case key in a BamValue object and back. toJson and the companion's fromJson list the
 * same seven keys in the same order, so a key changed in one must be changed in the other.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SecurityImageUploadToken(
    val accessKeyId: String? = null,
    val secretAccessKey: String? = null,
    val sessionToken: String? = null,
    val expiredTime: String? = null,
    val currentTime: String? = null,
    val serviceId: String? = null,
    val uploadHost: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "access_key_id" to bamValueOrNull(accessKeyId),
        "secret_access_key" to bamValueOrNull(secretAccessKey),
        "session_token" to bamValueOrNull(sessionToken),
        "expired_time" to bamValueOrNull(expiredTime),
        "current_time" to bamValueOrNull(currentTime),
        "service_id" to bamValueOrNull(serviceId),
        "upload_host" to bamValueOrNull(uploadHost),
    )

    companion object {
        // Returns null only when the whole object is null. A key absent from fields hands null to
        // readString for that property instead of stopping the rest of the read.
        fun fromJson(json: BamValue.ObjectValue?): SecurityImageUploadToken? {
            if (json == null) {
                return null
            }
            return SecurityImageUploadToken(
                accessKeyId = readString(json.fields["access_key_id"]),
                secretAccessKey = readString(json.fields["secret_access_key"]),
                sessionToken = readString(json.fields["session_token"]),
                expiredTime = readString(json.fields["expired_time"]),
                currentTime = readString(json.fields["current_time"]),
                serviceId = readString(json.fields["service_id"]),
                uploadHost = readString(json.fields["upload_host"]),
            )
        }
    }
}
