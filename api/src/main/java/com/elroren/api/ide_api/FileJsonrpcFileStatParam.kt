/*
 * Wraps the single path argument of a stat request and maps it to and from a JSON object under the
 * key path; FileJsonrpcFileStatReq embeds it as its params field.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FileJsonrpcFileStatParam(
    val path: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "path" to bamValueOrNull(this.path),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileStatParam? {
            if (json == null) return null
            return FileJsonrpcFileStatParam(
                path = json.fields["path"].readString(),
            )
        }
    }
}
