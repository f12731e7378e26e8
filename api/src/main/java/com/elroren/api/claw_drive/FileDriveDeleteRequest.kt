/*
 * Carries a request to delete a list of paths on one cloud drive, with a flag for permanent
 * deletion. toJson and fromJson map volumeId, paths and permanent to volume_id, paths and
 * permanent, and fromJson returns null when the object itself is null.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * 删除路径
 */
data class FileDriveDeleteRequest(
    /**
     * 云盘的id
     */
    val volumeId: String? = null,
    /**
     * 需要删除的文件（夹）路径列表
     */
    val paths: List<String>? = null,
    /**
     * 是否彻底删除
     */
    val permanent: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "volume_id" to bamInt64NumberOrNull(this.volumeId),
            "paths" to bamValueOrNull(this.paths),
            "permanent" to bamValueOrNull(this.permanent),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileDriveDeleteRequest? {
            if (json == null) return null
            return FileDriveDeleteRequest(
                    volumeId = json.fields["volume_id"].let { field -> readInt64(field) },
                    paths = json.fields["paths"].let { field -> readList(field) { item -> readString(item) } },
                    permanent = json.fields["permanent"].let { field -> readBoolean(field) },
            )
        }
    }
}
