/*
 * Converts the seven string fields of an image upload token to and from a BamValue object: access
 * key, secret key, session token, expiry time, current time, service id and upload host. Each
 * property maps to a snake_case key. toJson and fromJson use the same keys in the same order.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProductCommonImageUploadToken(
    val accessKeyId: String? = null,
    val secretAccessKey: String? = null,
    val sessionToken: String? = null,
    val expiredTime: String? = null,
    val currentTime: String? = null,
    val serviceId: String? = null,
    val uploadHost: String? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "access_key_id" to accessKeyId.bamValueOrNull(),
        "secret_access_key" to secretAccessKey.bamValueOrNull(),
        "session_token" to sessionToken.bamValueOrNull(),
        "expired_time" to expiredTime.bamValueOrNull(),
        "current_time" to currentTime.bamValueOrNull(),
        "service_id" to serviceId.bamValueOrNull(),
        "upload_host" to uploadHost.bamValueOrNull(),
    )

    companion object {
        // Returns null for a null object; both times stay plain strings, with no parsing or range
        // check here.
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonImageUploadToken? {
            if (json == null) return null
            return ProductCommonImageUploadToken(
                accessKeyId = json.fields["access_key_id"].readString(),
                secretAccessKey = json.fields["secret_access_key"].readString(),
                sessionToken = json.fields["session_token"].readString(),
                expiredTime = json.fields["expired_time"].readString(),
                currentTime = json.fields["current_time"].readString(),
                serviceId = json.fields["service_id"].readString(),
                uploadHost = json.fields["upload_host"].readString(),
            )
        }
    }
}
