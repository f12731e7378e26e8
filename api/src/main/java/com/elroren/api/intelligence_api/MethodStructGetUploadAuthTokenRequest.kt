/*
 * Carries the scene value for a get-upload-auth-token call. It converts that value to and from a
 * BamValue object under the single key "scene".
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class MethodStructGetUploadAuthTokenRequest(
    val scene: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "scene" to bamValueOrNull(scene),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MethodStructGetUploadAuthTokenRequest? {
            // A null object yields a null request, not a request whose scene is null.
            if (json == null) return null
            return MethodStructGetUploadAuthTokenRequest(
                scene = readString(json.fields["scene"]),
            )
        }
    }
}
