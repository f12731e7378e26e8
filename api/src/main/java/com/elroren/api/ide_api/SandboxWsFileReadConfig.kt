/*
 * Wraps a single read-size limit, kept as a string, and moves it between the typed class and a
 * BamValue object under the key max_read_size.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SandboxWsFileReadConfig(
    val maxReadSize: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "max_read_size" to bamValueOrNull(maxReadSize)
    )

    companion object {
        // Returns null only when given null, and otherwise reads the limit from the same key that
        // toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): SandboxWsFileReadConfig? = when (json) {
            null -> null
            else -> SandboxWsFileReadConfig(
                maxReadSize = json.fields["max_read_size"].readString()
            )
        }
    }
}
