/*
 * Carries an image download request made of raw bytes, a file name and a URI. It maps this to and
 * from a BamValue object under snake_case keys; the bytes are written with bamValueOrNull and read
 * back with readBinary.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

data class FileDownloadImageRequest(
    val fileContent: ByteArray? = null,
    val fileName: String? = null,
    val fileUri: String? = null
) : BamJsonSerializable {
    /**
     * Keys here are snake_case while the properties are camelCase, so a renamed key must change in
     * both toJson and fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_content" to bamValueOrNull(fileContent),
        "file_name" to bamValueOrNull(fileName),
        "file_uri" to bamValueOrNull(fileUri)
    )

    companion object {
        // A null object gives null, and each property is read from its own key.
        fun fromJson(json: BamValue.ObjectValue?): FileDownloadImageRequest? = json?.let {
            FileDownloadImageRequest(
                fileContent = readBinary(it.fields["file_content"]),
                fileName = readString(it.fields["file_name"]),
                fileUri = readString(it.fields["file_uri"])
            )
        }
    }
}
