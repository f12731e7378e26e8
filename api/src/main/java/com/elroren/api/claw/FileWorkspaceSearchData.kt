/*
 * Holds one page of workspace search results and a token for fetching the next page. It converts
 * to and from a BAM object under the keys files and next_page_token.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 搜索结果
 */
data class FileWorkspaceSearchData(
    val files: List<FileWorkspaceSearchFile>? = null,
    val nextPageToken: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "files" to files.bamValueOrNull(),
            "next_page_token" to nextPageToken.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileWorkspaceSearchData? {
            if (json == null) return null
            return FileWorkspaceSearchData(
                json.fields["files"].readList { it.readObject { value -> FileWorkspaceSearchFile.fromJson(value) } },
                json.fields["next_page_token"].readString()
            )
        }
    }
}
