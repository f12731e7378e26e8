/*
 * Identifies one trashed entry by volume id and trash id for a trash operation, converting it to
 * and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class FileDriveTrashOperateItem(
    val volumeId: String? = null,
    val trashId: String? = null
) : BamJsonSerializable {
    /**
     * Both ids are kept as strings in Kotlin but written out as int64 numbers, and fromJson reads
     * them back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "volume_id" to bamInt64NumberOrNull(volumeId),
        "trash_id" to bamInt64NumberOrNull(trashId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileDriveTrashOperateItem? = json?.let {
            FileDriveTrashOperateItem(
                volumeId = readInt64(it.fields["volume_id"]),
                trashId = readInt64(it.fields["trash_id"]),
            )
        }
    }
}
