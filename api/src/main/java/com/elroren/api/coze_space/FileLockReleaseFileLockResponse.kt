/*
 * Holds the result of a lock release, a released flag plus an optional last-writer record, and
 * writes it as a BamValue object; fromJson rebuilds it and returns null for a null object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject

data class FileLockReleaseFileLockResponse(
    val released: Boolean? = null,
    val lastWriter: FileLockLastWriterInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "released" to released.bamValueOrNull(),
        "last_writer" to lastWriter.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            FileLockReleaseFileLockResponse(
                released = it.fields["released"].readBoolean(),
                lastWriter = it.fields["last_writer"].readObject { FileLockLastWriterInfo.fromJson(it) }
            )
        }
    }
}
