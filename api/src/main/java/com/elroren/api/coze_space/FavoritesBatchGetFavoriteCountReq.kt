/*
 * Carries the list of file URIs for a batch favorite-count request and converts it to and from
 * BamValue under the single file_uris key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class FavoritesBatchGetFavoriteCountReq(
    val fileUris: List<String>? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FavoritesBatchGetFavoriteCountReq? {
            // Only a null json returns null; otherwise fileUris is read from file_uris, with
            // readString applied to each element.
            if (json == null) {
                return null
            } else {
                return FavoritesBatchGetFavoriteCountReq(
                    fileUris = readList(json.fields["file_uris"]) { readString(it) }
                )
            }
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "file_uris" to bamValueOrNull(fileUris)
        )
    }
}
