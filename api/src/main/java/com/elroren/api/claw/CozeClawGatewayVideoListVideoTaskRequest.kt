/*
 * Carries the paging inputs for listing video tasks, which are a page size, a cursor and a claw
 * id. It maps them to and from the JSON keys size, cursor and claw_id.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class CozeClawGatewayVideoListVideoTaskRequest(
    public val size: Double? = null,
    public val cursor: String? = null,
    public val clawId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "size" to bamValueOrNull(size),
        "cursor" to bamValueOrNull(cursor),
        "claw_id" to bamValueOrNull(clawId),
    )

    public companion object {
        public fun fromJson(json: ObjectValue?): CozeClawGatewayVideoListVideoTaskRequest? = json?.let {
            CozeClawGatewayVideoListVideoTaskRequest(
                size = readDouble(it.fields["size"]),
                cursor = readString(it.fields["cursor"]),
                clawId = readString(it.fields["claw_id"]),
            )
        }
    }
}
