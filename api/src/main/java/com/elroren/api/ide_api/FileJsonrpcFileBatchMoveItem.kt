/*
 * Describes one move in a batch move request: a source path, a destination path and an overwrite
 * flag. toJson writes them and fromJson reads them under the same three keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class FileJsonrpcFileBatchMoveItem(
    val source: String? = null,
    val destination: String? = null,
    val overwrite: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "source" to source.bamValueOrNull(),
        "destination" to destination.bamValueOrNull(),
        "overwrite" to overwrite.bamValueOrNull()
    )
    companion object {
        // A null object gives null. Every property is nullable, so a decoded item may carry null
        // for source, destination or overwrite, and callers must allow for that.
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileBatchMoveItem? = json?.let {
            FileJsonrpcFileBatchMoveItem(
                source = json.fields["source"].readString(),
                destination = json.fields["destination"].readString(),
                overwrite = json.fields["overwrite"].readBoolean()
            )
        }
    }
}
