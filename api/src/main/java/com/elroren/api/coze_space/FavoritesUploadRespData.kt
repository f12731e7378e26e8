/*
 * Holds the data part of an upload reply, the stored file's URI and URL, and converts it to and
 * from a JSON object under snake_case keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FavoritesUploadRespData(
    val fileUri: String? = null,
    val fileUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "file_uri" to bamValueOrNull(fileUri),
            "file_url" to bamValueOrNull(fileUrl),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FavoritesUploadRespData? {
            // Returning null here lets FavoritesUploadFileResp leave data null when the object is
            // missing.
            if (json == null) return null
            return FavoritesUploadRespData(
                fileUri = readString(json.fields["file_uri"]),
                fileUrl = readString(json.fields["file_url"]),
            )
        }
    }
}
