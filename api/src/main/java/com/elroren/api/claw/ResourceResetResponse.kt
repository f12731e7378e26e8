/*
 * Models the reset reply. code is a Kotlin String but goes through int64 helpers both ways, and
 * msg is a plain string.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class ResourceResetResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ResourceResetResponse? =
            json?.let {
                ResourceResetResponse(code = readInt64(it.fields["code"]), msg = readString(it.fields["msg"]))
            }
    }
}
