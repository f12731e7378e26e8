/*
 * Holds two identifiers for an uploaded file, a uri under file_uri and a url under file_url, and
 * converts them to and from a BamValue object. Each is a separate nullable string, and neither is
 * derived from the other.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 上传文件数据
 */
data class ProjectUploadFileData(
    /** 文件 URI */
    val fileUri: String? = null,
    /** 文件 URL */
    val fileUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_uri" to fileUri.bamValueOrNull(),
        "file_url" to fileUrl.bamValueOrNull()
    )

    companion object {
        // Returns null for a null object. Otherwise both keys are read with readString and passed
        // to the constructor by name.
        fun fromJson(json: BamValue.ObjectValue?): ProjectUploadFileData? {
            if (json == null) return null
            return ProjectUploadFileData(
                fileUri = json.fields["file_uri"].readString(),
                fileUrl = json.fields["file_url"].readString()
            )
        }
    }
}
