/*
 * Wraps the identifier of a resource generation task to cancel. toJson writes it under
 * "gen_resource_task_id" and fromJson reads that same key, so renaming one key without the other
 * breaks the round trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class CozeClawGatewayVideoCancelGenResourceTaskRequest(
    val genResourceTaskId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "gen_resource_task_id" to bamValueOrNull(genResourceTaskId),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoCancelGenResourceTaskRequest? = json?.let { value ->
            CozeClawGatewayVideoCancelGenResourceTaskRequest(
                genResourceTaskId = readString(value.fields["gen_resource_task_id"]),
            )
        }
    }
}
