/*
 * Holds two optional size limits for file creation, stored as strings, and converts them to and
 * from a BAM object. toJson writes each limit under a snake_case key, and fromJson reads those
 * same keys back, so a round trip keeps the field names aligned.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SandboxWsFileCreateConfig(
    val maxCreateSize: String? = null,
    val maxCreateSizeInAssets: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "max_create_size" to bamValueOrNull(this@SandboxWsFileCreateConfig.maxCreateSize),
        "max_create_size_in_assets" to bamValueOrNull(this@SandboxWsFileCreateConfig.maxCreateSizeInAssets),
    )

    companion object {
        // A missing object (null) yields null rather than a config whose fields are all null.
        fun fromJson(json: ObjectValue?): SandboxWsFileCreateConfig? = json?.let {
                SandboxWsFileCreateConfig(
                    maxCreateSize = readString(it.fields["max_create_size"]),
                    maxCreateSizeInAssets = readString(it.fields["max_create_size_in_assets"]),
                )
            }
    }
}
