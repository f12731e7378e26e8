/*
 * Models the response envelope of an asynchronous video-generation resource call. It holds a code,
 * a message and a nested data object, and maps them to and from a BamValue object tree. toJson and
 * fromJson use the same three keys: code, msg and data.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeClawGatewayVideoGenResourceAsyncResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: CozeClawGatewayVideoGenResourceAsyncData? = null,
) : BamJsonSerializable {
    /**
     * code is held as a String but written with bamInt64NumberOrNull. It is read back with
     * readInt64, so it goes through the 64-bit number helpers rather than the string ones used for
     * msg.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamInt64NumberOrNull(code), "msg" to bamValueOrNull(msg), "data" to bamValueOrNull(data))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoGenResourceAsyncResponse? {
            // A null input object gives a null response rather than an empty one.
            val value = json ?: return null
            return CozeClawGatewayVideoGenResourceAsyncResponse(
                code = readInt64(value.fields["code"]),
                msg = readString(value.fields["msg"]),
                data = readObject(value.fields["data"], CozeClawGatewayVideoGenResourceAsyncData::fromJson),
            )
        }
    }
}
