/*
 * Maps a video config response between Kotlin fields and a JSON object. toJson writes code, msg
 * and data under the same keys that fromJson reads, and data is handed to
 * CozeClawGatewayVideoVideoConfigData in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class CozeClawGatewayVideoGetVideoConfigResponse(
    public val code: String? = null,
    public val msg: String? = null,
    public val data: CozeClawGatewayVideoVideoConfigData? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    public companion object {
        public fun fromJson(json: ObjectValue?): CozeClawGatewayVideoGetVideoConfigResponse? = json?.let {
            CozeClawGatewayVideoGetVideoConfigResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { child -> CozeClawGatewayVideoVideoConfigData.fromJson(child) },
            )
        }
    }
}
