/*
 * Wraps the status string returned by a preview reload and converts it to and from an ObjectValue
 * under the key status.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PreviewJsonrpcPreviewReloadResult(
    val status: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "status" to bamValueOrNull(status),
    )

    companion object {
        // A null input gives a null result rather than an empty instance.
        fun fromJson(json: ObjectValue?): PreviewJsonrpcPreviewReloadResult? = json?.let {
            PreviewJsonrpcPreviewReloadResult(
                status = readString(it.fields["status"]),
            )
        }
    }
}
