/*
 * Wraps one optional success flag and converts it to and from a BamValue object with a single key.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class FileJsonrpcFileDeleteResult(
    val success: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "success" to success.bamValueOrNull(),
    )

    companion object Companion {
        // Returns null for a null object. Otherwise it reads the flag under the key success, which
        // is the same key toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileDeleteResult? {
            if (json == null) return null
            return FileJsonrpcFileDeleteResult(
                readBoolean(json.fields["success"]),
            )
        }
    }
}
