/*
 * Carries a request to check a file or folder name on the drive. toJson maps each Kotlin field to
 * its snake_case key, and fromJson reverses that mapping. It decodes check_type through
 * FileDriveCheckNameType.fromJson and reads paths item by item as strings.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * 检测文件（夹）名称是否可用
 */
data class FileDriveCheckNameRequest(
    /**
     * 检查类型
     */
    val checkType: FileDriveCheckNameType? = null,
    val name: String? = null,
    val volumeId: String? = null,
    val paths: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "check_type" to bamValueOrNull(this.checkType),
            "name" to bamValueOrNull(this.name),
            "volume_id" to bamInt64NumberOrNull(this.volumeId),
            "paths" to bamValueOrNull(this.paths),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileDriveCheckNameRequest? {
            if (json == null) return null
            return FileDriveCheckNameRequest(
                    checkType = json.fields["check_type"].let { field -> FileDriveCheckNameType.fromJson(field) },
                    name = json.fields["name"].let { field -> readString(field) },
                    volumeId = json.fields["volume_id"].let { field -> readInt64(field) },
                    paths = json.fields["paths"].let { field -> readList(field) { item -> readString(item) } },
            )
        }
    }
}
