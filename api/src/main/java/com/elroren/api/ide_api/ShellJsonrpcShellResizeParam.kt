/*
 * Describes the parameters of a shell resize request: a session id plus column and row sizes, all
 * optional. toJson and fromJson map each property to a key of the same name.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ShellJsonrpcShellResizeParam(
    val sessionId: String? = null,
    val cols: Double? = null,
    val rows: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "sessionId" to bamValueOrNull(this.sessionId),
        "cols" to bamValueOrNull(this.cols),
        "rows" to bamValueOrNull(this.rows),
    )

    companion object {
        // Returns null only for a null object. Each of the three keys is read independently.
        fun fromJson(json: BamValue.ObjectValue?): ShellJsonrpcShellResizeParam? {
            if (json == null) {
                return null
            }
            return ShellJsonrpcShellResizeParam(
                sessionId = readString(json.fields["sessionId"]),
                cols = readDouble(json.fields["cols"]),
                rows = readDouble(json.fields["rows"]),
            )
        }
    }
}
