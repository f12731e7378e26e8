/*
 * Holds two write-size limits, one general and one for assets, as strings, and converts them to
 * and from a BamValue object under snake_case keys shared by toJson and fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SandboxWsFileWriteConfig(
    val maxWriteSize: String? = null,
    val maxWriteSizeInAssets: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "max_write_size" to bamValueOrNull(maxWriteSize),
        "max_write_size_in_assets" to bamValueOrNull(maxWriteSizeInAssets)
    )

    companion object {
        // Null input gives null. Otherwise each property is read from the key toJson wrote it
        // under, so renaming a key on only one side breaks the round trip.
        fun fromJson(json: BamValue.ObjectValue?): SandboxWsFileWriteConfig? = when (json) {
            null -> null
            else -> SandboxWsFileWriteConfig(
                maxWriteSize = json.fields["max_write_size"].readString(),
                maxWriteSizeInAssets = json.fields["max_write_size_in_assets"].readString()
            )
        }
    }
}
