/*
 * Holds the outcome of a resize call as a single optional success flag and converts it to and from
 * a one-key BamValue object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class ShellJsonrpcShellResizeResult(
    val success: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "success" to bamValueOrNull(this.success),
    )

    companion object {
        // A null object gives null. Otherwise a result is always built, with success taken from
        // whatever readBoolean returns for that key.
        fun fromJson(json: BamValue.ObjectValue?): ShellJsonrpcShellResizeResult? {
            if (json == null) {
                return null
            }
            return ShellJsonrpcShellResizeResult(
                success = readBoolean(json.fields["success"]),
            )
        }
    }
}
