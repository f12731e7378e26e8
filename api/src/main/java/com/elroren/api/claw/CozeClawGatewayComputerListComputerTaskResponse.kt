/*
 * Converts the outer envelope of a computer task list result to and from a BamValue object: a
 * "code" number, a "msg" string and a "data" object. The "data" field is handed to
 * CozeClawGatewayComputerListComputerTaskData, which holds the task items and the next cursor, so
 * this class handles only the outer fields.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeClawGatewayComputerListComputerTaskResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: CozeClawGatewayComputerListComputerTaskData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // Returns null only for a null json; each of the three keys is read on its own, and "data"
        // goes through readObject before the nested fromJson sees it.
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayComputerListComputerTaskResponse? = json?.let {
            CozeClawGatewayComputerListComputerTaskResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { CozeClawGatewayComputerListComputerTaskData.fromJson(it) },
            )
        }
    }
}
