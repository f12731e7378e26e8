/*
 * Models a response envelope made of a numeric code, a message and a nested task-data object, and
 * converts it to and from a BamValue object. toJson and fromJson use the same three keys, so an
 * instance that is written out can be read back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class CozeClawGatewayVideoListVideoTaskResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: CozeClawGatewayVideoListVideoTaskData? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoListVideoTaskResponse? {
            if (json == null) {
                return null
            }

            // The nested data object is decoded by passing that type's own fromJson as the reader,
            // so its parsing rules apply here too.
            return CozeClawGatewayVideoListVideoTaskResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject(CozeClawGatewayVideoListVideoTaskData.Companion::fromJson),
            )
        }
    }
}
