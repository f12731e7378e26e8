/*
 * Models a status reply with a code, a message and nested data, and converts it to and from a
 * BamValue object. Decoding reads the three top-level keys, then hands the data object to
 * CozeClawGatewayVideoQueryGenResourceStatusData.fromJson, so that class handles the nested
 * fields.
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

data class CozeClawGatewayVideoQueryGenResourceStatusResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: CozeClawGatewayVideoQueryGenResourceStatusData? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoQueryGenResourceStatusResponse? =
            if (json == null) null else CozeClawGatewayVideoQueryGenResourceStatusResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject<CozeClawGatewayVideoQueryGenResourceStatusData> { item -> CozeClawGatewayVideoQueryGenResourceStatusData.fromJson(item) },
            )

    }
}
