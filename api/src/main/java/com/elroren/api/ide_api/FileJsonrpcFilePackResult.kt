/*
 * Converts a file pack result to and from a BamValue object, using the single key "path" in both
 * directions.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FileJsonrpcFilePackResult(
    /**
     * Package file storage path
     */
    val path: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "path" to bamValueOrNull(path)
    )

    companion object {
        // Null input gives null; any other object yields a result whose path is whatever
        // readString returns for the "path" field.
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFilePackResult? =
            json?.let {
                FileJsonrpcFilePackResult(
                    path = readString(it.fields["path"])
                )
            }
    }
}
