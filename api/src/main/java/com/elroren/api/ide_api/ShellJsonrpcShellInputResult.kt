/*
 * Wraps the single success flag returned for shell input and converts it to and from a BamValue
 * object under the key success.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class ShellJsonrpcShellInputResult(
    val success: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "success" to success.bamValueOrNull(),
    )

    companion object {
        // Given null, this returns null instead of an object whose success is null.
        fun fromJson(json: BamValue.ObjectValue?): ShellJsonrpcShellInputResult? {
            if (json == null) return null
            return ShellJsonrpcShellInputResult(
                success = json.fields["success"].readBoolean(),
            )
        }
    }
}
