/*
 * Maps a file-URL response between a typed Kotlin object and a BamValue object, keeping its single
 * field under the wire key "file_list".
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PlaygroundGetFileUrlsResponse(
    val fileList: List<PlaygroundFileInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_list" to fileList.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetFileUrlsResponse? {
            if (json == null) return null
            return PlaygroundGetFileUrlsResponse(
                fileList = json.fields["file_list"].readList { item -> item.readObject { item -> PlaygroundFileInfo.fromJson(item) } },
            )
        }
    }
}
