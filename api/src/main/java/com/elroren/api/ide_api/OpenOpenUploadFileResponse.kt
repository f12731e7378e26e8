/*
 * Wraps an optional upload result and converts it to and from a BAM object value under the single
 * key "data".
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class OpenOpenUploadFileResponse(
    val data: OpenOpenUploadFileData? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "data" to data.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenOpenUploadFileResponse? {
            if (json == null) return null
            // The nested object is handed to OpenOpenUploadFileData.fromJson, so that type parses
            // its contents.
            return OpenOpenUploadFileResponse(
                data = json.fields["data"].readObject { OpenOpenUploadFileData.fromJson(it) }
            )
        }
    }
}
