/*
 * Converts one file record to and from a BamValue object, using the same five snake_case keys in
 * toJson and fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class EmailFile(
    val fileName: String? = null,
    val fileUri: String? = null,
    val fileUrl: String? = null,
    val cid: String? = null,
    val size: String? = null,
) : BamJsonSerializable {

    /**
     * size is a String here, yet it is written with the int64 helper and read back in fromJson
     * with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_name" to bamValueOrNull(fileName),
        "file_uri" to bamValueOrNull(fileUri),
        "file_url" to bamValueOrNull(fileUrl),
        "cid" to bamValueOrNull(cid),
        "size" to bamInt64NumberOrNull(size),
    )

    companion object {
        // Null input gives null; any other object yields an EmailFile, even if none of its keys
        // are present.
        fun fromJson(json: BamValue.ObjectValue?): EmailFile? = json?.let {
            EmailFile(
                fileName = it.fields["file_name"].readString(),
                fileUri = it.fields["file_uri"].readString(),
                fileUrl = it.fields["file_url"].readString(),
                cid = it.fields["cid"].readString(),
                size = it.fields["size"].readInt64(),
            )
        }
    }
}
