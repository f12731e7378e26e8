/*
 * Pairs a start and an end FileJsonrpcPosition, and nests each as its own object under the keys
 * start and end when converted to a BamValue object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class FileJsonrpcRange(
    val start: FileJsonrpcPosition? = null,
    val end: FileJsonrpcPosition? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "start" to bamValueOrNull(start),
        "end" to bamValueOrNull(end)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcRange? {
            if (json == null) return null
            // Each end is read by readObject, which is handed FileJsonrpcPosition.fromJson to
            // build the nested position from its object.
            return FileJsonrpcRange(
                start = readObject(json.fields["start"]) { FileJsonrpcPosition.fromJson(it) },
                end = readObject(json.fields["end"]) { FileJsonrpcPosition.fromJson(it) }
            )
        }
    }
}
