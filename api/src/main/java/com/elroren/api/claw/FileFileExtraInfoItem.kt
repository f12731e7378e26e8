/*
 * Holds a file path, a file URI and nested extra info, and converts them to and from a BamValue
 * object under the keys file_path, file_uri and extra.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class FileFileExtraInfoItem(
    public val filePath: String? = null,
    public val fileUri: String? = null,
    public val extra: CommonFileFileExtraInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_path" to bamValueOrNull(filePath),
        "file_uri" to bamValueOrNull(fileUri),
        "extra" to bamValueOrNull(extra),
    )


    public companion object {
        // Returns null for a null object. The nested extra object is decoded by
        // CommonFileFileExtraInfo.fromJson, and arguments follow the constructor order by
        // position.
        public fun fromJson(json: BamValue.ObjectValue?): FileFileExtraInfoItem? {
            if (json == null) return null
            return FileFileExtraInfoItem(
                readString(json.fields["file_path"]),
                readString(json.fields["file_uri"]),
                readObject(json.fields["extra"]) { CommonFileFileExtraInfo.fromJson(it) },
            )
        }
    }
}
