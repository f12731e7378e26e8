/*
 * Carries an admin file upload: a name, the raw bytes and a scene. Bytes use the binary helpers,
 * and the scene goes through AdminUploadScene.fromJson, so an unknown scene value becomes null.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

/**
 * As a data class with a ByteArray property, equals and hashCode compare fileContent by reference.
 * Two requests holding equal bytes in separate arrays are therefore not equal.
 */
data class AdminUploadTaskFileRequest(
    val fileName: String? = null,
    val fileContent: ByteArray? = null,
    val scene: AdminUploadScene? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "file_name" to bamValueOrNull(this.fileName),
            "file_content" to bamValueOrNull(this.fileContent),
            "scene" to bamValueOrNull(this.scene),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminUploadTaskFileRequest? {
            if (json == null) {
                return null
            }
            return AdminUploadTaskFileRequest(
                fileName = readString(json.fields["file_name"]),
                fileContent = readBinary(json.fields["file_content"]),
                scene = AdminUploadScene.fromJson(json.fields["scene"]),
            )
        }
    }
}
