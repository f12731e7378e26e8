/*
 * Carries a file's URI, URL and name between Kotlin and a BamValue object. It writes and reads the
 * same three snake_case keys, so toJson output can be fed back into fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TemplateTemplateFileInfo(
    @get:JvmName("getFileUri") public val fileUri: String? = null,
    @get:JvmName("getFileUrl") public val fileUrl: String? = null,
    @get:JvmName("getFileName") public val fileName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_uri" to bamValueOrNull(fileUri),
        "file_url" to bamValueOrNull(fileUrl),
        "file_name" to bamValueOrNull(fileName),
    )

    public companion object {
        // Returns null only for a null object; an absent key makes the map lookup yield null
        // before readString sees it.
        public fun fromJson(json: BamValue.ObjectValue?): TemplateTemplateFileInfo? = json?.let {
            TemplateTemplateFileInfo(
                fileUri = it.fields["file_uri"].readString(),
                fileUrl = it.fields["file_url"].readString(),
                fileName = it.fields["file_name"].readString(),
            )
        }
    }
}
