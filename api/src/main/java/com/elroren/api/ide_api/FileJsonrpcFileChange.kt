/*
 * Describes one file-system change and converts it to and from BamValue. The change has a type,
 * path, timestamp, directory flag and size. timestamp and size are Kotlin strings, but toJson
 * writes them through bamInt64NumberOrNull and fromJson reads them with readInt64.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileJsonrpcFileChange(
    val type: String? = null,
    val path: String? = null,
    val timestamp: String? = null,
    val isDirectory: Boolean? = null,
    val size: String? = null,
) : BamJsonSerializable {
    /**
     * Changing the Kotlin type of timestamp or size also means changing this helper and the
     * readInt64 calls in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "type" to type.bamValueOrNull(),
        "path" to path.bamValueOrNull(),
        "timestamp" to timestamp.bamInt64NumberOrNull(),
        "isDirectory" to isDirectory.bamValueOrNull(),
        "size" to size.bamInt64NumberOrNull(),
    )

    companion object {
        // The keys must match the ones toJson writes, including camelCase "isDirectory", or values
        // will not round-trip.
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileChange? {
            if (json == null) return null
            return FileJsonrpcFileChange(
                type = json.fields["type"].readString(),
                path = json.fields["path"].readString(),
                timestamp = json.fields["timestamp"].readInt64(),
                isDirectory = json.fields["isDirectory"].readBoolean(),
                size = json.fields["size"].readInt64(),
            )
        }
    }
}
