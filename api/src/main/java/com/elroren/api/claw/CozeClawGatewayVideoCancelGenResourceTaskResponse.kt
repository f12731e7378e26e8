/*
 * Carries the result of cancelling a resource generation task as a code and a message, converted
 * to and from a BamValue object. fromJson yields null for a null object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class CozeClawGatewayVideoCancelGenResourceTaskResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoCancelGenResourceTaskResponse? = json?.let { value ->
            CozeClawGatewayVideoCancelGenResourceTaskResponse(
                code = readInt64(value.fields["code"]),
                msg = readString(value.fields["msg"]),
            )
        }
    }
}
