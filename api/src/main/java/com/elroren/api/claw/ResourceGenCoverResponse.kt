/*
 * Wraps the reply to a cover generation call: a code, a message and a nested data object holding
 * the result, each converted to and from BamValue.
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

data class ResourceGenCoverResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ResourceGenCoverResponseData? = null
) : BamJsonSerializable {
    /**
     * code is a String here but is written through the int64 number helper and read back with
     * readInt64, so on the JSON side it is handled as an int64 number.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGenCoverResponse? = json?.let {
            ResourceGenCoverResponse(
                code = it.fields["code"]?.readInt64(),
                msg = it.fields["msg"]?.readString(),
                data = it.fields["data"]?.readObject { value -> ResourceGenCoverResponseData.fromJson(value) }
            )
        }
    }
}
