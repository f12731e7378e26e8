/*
 * Reports the outcome of one move in a batch: an optional error, the resulting path, and an mtime
 * that Kotlin holds as a String.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileJsonrpcFileBatchMoveItemResult(
    val error: JsonrpcJsonrpcErr? = null,
    val path: String? = null,
    // int64 value carried as a string
    val mtime: String? = null
) : BamJsonSerializable {
    /**
     * mtime is written through bamInt64NumberOrNull rather than bamValueOrNull, unlike the other
     * two fields. fromJson reads it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "error" to error.bamValueOrNull(),
        "path" to path.bamValueOrNull(),
        "mtime" to mtime.bamInt64NumberOrNull()
    )
    companion object {
        // If mtime's type changes, both this readInt64 call and the toJson call must change
        // together.
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileBatchMoveItemResult? = json?.let {
            FileJsonrpcFileBatchMoveItemResult(
                error = json.fields["error"].readObject(JsonrpcJsonrpcErr.Companion::fromJson),
                path = json.fields["path"].readString(),
                mtime = json.fields["mtime"].readInt64()
            )
        }
    }
}
