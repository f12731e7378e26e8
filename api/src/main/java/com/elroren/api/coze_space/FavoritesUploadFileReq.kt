/*
 * Describes a file upload to favorites (a name, raw bytes and a scene), turned into a JSON object
 * for sending and rebuilt from one. Each field is optional, and the scene is stored as its enum
 * wire value.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

data class FavoritesUploadFileReq(
    val fileName: String? = null,
    val fileContent: ByteArray? = null,
    val scene: FavoritesUploadFileScene? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "file_name" to bamValueOrNull(fileName),
            "file_content" to bamValueOrNull(fileContent),
            "scene" to bamValueOrNull(scene),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FavoritesUploadFileReq? {
            if (json == null) return null
            return FavoritesUploadFileReq(
                fileName = readString(json.fields["file_name"]),
                fileContent = readBinary(json.fields["file_content"]),
                scene = FavoritesUploadFileScene.fromJson(json.fields["scene"]),
            )
        }
    }
}
