/*
 * Carries the media URIs for a batch media lookup, written by toJson under media_uris and rebuilt
 * from that same key by fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ImageBatchGetMultiMediaRequest(
    val mediaUris: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "media_uris" to mediaUris.bamValueOrNull()
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageBatchGetMultiMediaRequest? = json?.let {
            ImageBatchGetMultiMediaRequest(
                mediaUris = it.fields["media_uris"].readList { value -> value.readString() }
            )
        }
    }
}
