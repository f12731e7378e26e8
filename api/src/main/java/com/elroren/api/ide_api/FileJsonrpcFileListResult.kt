/*
 * Holds the payload of a file-list reply, the matched files plus paging information, and converts
 * it to and from a BamValue object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class FileJsonrpcFileListResult(
    /**
     * 匹配的文件列表
     */
    public val matches: List<FileJsonrpcListMatch>? = null,
    public val pageInfo: FileJsonrpcCursorPageInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "matches" to bamValueOrNull(matches),
        "pageInfo" to bamValueOrNull(pageInfo),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileListResult? = json?.let {
            // Matches are decoded in two layers: readList walks the array, and readObject passes
            // each element to FileJsonrpcListMatch.fromJson. In each lambda, it is the current
            // element, not the outer object.
            FileJsonrpcFileListResult(
            matches = readList(it.fields["matches"]) { readObject(it) { FileJsonrpcListMatch.fromJson(it) } },
            pageInfo = readObject(it.fields["pageInfo"]) { FileJsonrpcCursorPageInfo.fromJson(it) },
            )
        }
    }
}
