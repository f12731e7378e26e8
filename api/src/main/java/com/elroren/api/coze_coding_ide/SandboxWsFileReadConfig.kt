/*
 * Wraps one optional read-size limit, stored as a string, and maps it to and from the
 * "max_read_size" key of a BAM object.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SandboxWsFileReadConfig(
    val maxReadSize: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "max_read_size" to bamValueOrNull(this@SandboxWsFileReadConfig.maxReadSize),
    )

    companion object {
        // The safe call returns null for a null object, so callers must handle a null config as
        // well as a null limit.
        fun fromJson(json: ObjectValue?): SandboxWsFileReadConfig? = json?.let {
                SandboxWsFileReadConfig(
                    maxReadSize = readString(it.fields["max_read_size"]),
                )
            }
    }
}
