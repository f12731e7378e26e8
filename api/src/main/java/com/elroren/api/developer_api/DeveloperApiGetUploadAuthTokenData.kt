/*
 * Holds the data part of an upload-auth-token reply as four optional fields, and converts it to
 * and from a BamValue object. The snake_case keys written by toJson are the same keys that
 * fromJson reads. The nested auth object is handed to DeveloperApiUploadAuthTokenInfo.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class DeveloperApiGetUploadAuthTokenData(
    public val serviceId: String? = null,
    public val uploadPathPrefix: String? = null,
    public val auth: DeveloperApiUploadAuthTokenInfo? = null,
    public val uploadHost: String? = null,
) : BamJsonSerializable {
    /**
     * Each property goes through bamValueOrNull, so how a null field is encoded is left to that
     * helper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "service_id" to bamValueOrNull<String>(serviceId),
        "upload_path_prefix" to bamValueOrNull<String>(uploadPathPrefix),
        "auth" to bamValueOrNull<DeveloperApiUploadAuthTokenInfo>(auth),
        "upload_host" to bamValueOrNull<String>(uploadHost),
    )

    public companion object {
        // A null input gives null, not an empty instance.
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetUploadAuthTokenData? = json?.let {
            DeveloperApiGetUploadAuthTokenData(
                serviceId = readString(it.fields["service_id"]),
                uploadPathPrefix = readString(it.fields["upload_path_prefix"]),
                auth = readObject(it.fields["auth"]) { value -> DeveloperApiUploadAuthTokenInfo.fromJson(value) },
                uploadHost = readString(it.fields["upload_host"]),
            )
        }
    }
}
