/*
 * Holds the request for an upload auth token: two optional strings, scene and dataType, stored
 * under the keys "scene" and "data_type".
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DeveloperApiGetUploadAuthTokenRequest(
    public val scene: String? = null,
    public val dataType: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "scene" to bamValueOrNull<String>(scene),
        "data_type" to bamValueOrNull<String>(dataType),
    )

    public companion object {
        // Any non-null object builds an instance. Keys that are absent just pass null lookups into
        // readString.
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetUploadAuthTokenRequest? = json?.let {
            DeveloperApiGetUploadAuthTokenRequest(
                scene = readString(it.fields["scene"]),
                dataType = readString(it.fields["data_type"]),
            )
        }
    }
}
