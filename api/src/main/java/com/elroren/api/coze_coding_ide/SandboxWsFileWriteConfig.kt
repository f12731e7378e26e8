/*
 * Holds two optional size limits for file writes, stored as strings, and converts them to and from
 * a BAM object. The keys used in toJson and fromJson are the same, so any rename has to be made in
 * both places.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SandboxWsFileWriteConfig(
    val maxWriteSize: String? = null,
    val maxWriteSizeInAssets: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "max_write_size" to bamValueOrNull(this@SandboxWsFileWriteConfig.maxWriteSize),
        "max_write_size_in_assets" to bamValueOrNull(this@SandboxWsFileWriteConfig.maxWriteSizeInAssets),
    )

    companion object {
        // A null object gives back null; otherwise each field is read independently, and absent
        // keys stay null.
        fun fromJson(json: ObjectValue?): SandboxWsFileWriteConfig? = json?.let {
                SandboxWsFileWriteConfig(
                    maxWriteSize = readString(it.fields["max_write_size"]),
                    maxWriteSizeInAssets = readString(it.fields["max_write_size_in_assets"]),
                )
            }
    }
}
