/*
 * Maps six optional request fields between Kotlin properties and the snake_case keys of a BamValue
 * object. toJson and fromJson use the same key for each field, so a value written out is read back
 * into the same property. Renaming a key on only one side silently drops that field on a round
 * trip.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CozeCodingCozeCodingFileProxyRequest(
    val projectId: String? = null,
    val filePath: String? = null,
    val nonce: String? = null,
    val expireTime: String? = null,
    val sign: String? = null,
    val isolateId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "file_path" to bamValueOrNull(filePath),
        "nonce" to bamValueOrNull(nonce),
        "expire_time" to bamInt64NumberOrNull(expireTime),
        "sign" to bamValueOrNull(sign),
        "isolate_id" to bamValueOrNull(isolateId),
    )

    companion object {
        // Yields null only for a null json; any other object gives an instance, with each property
        // read from its matching key.
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingFileProxyRequest? =
            json?.let {
                CozeCodingCozeCodingFileProxyRequest(
                    projectId = (it.fields["project_id"]).readString(),
                    filePath = (it.fields["file_path"]).readString(),
                    nonce = (it.fields["nonce"]).readString(),
                    expireTime = (it.fields["expire_time"]).readInt64(),
                    sign = (it.fields["sign"]).readString(),
                    isolateId = (it.fields["isolate_id"]).readString(),
                )
            }
    }
}
