/*
 * Wraps one optional task id as a request body. The Kotlin property genResourceTaskId maps to the
 * snake_case key gen_resource_task_id in both directions, so toJson and fromJson use the same key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayVideoQueryGenResourceStatusRequest(
    val genResourceTaskId: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "gen_resource_task_id" to bamValueOrNull(genResourceTaskId),
    )

    companion object {
        // A null object gives null, not a request with an empty id.
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoQueryGenResourceStatusRequest? =
            if (json == null) null else CozeClawGatewayVideoQueryGenResourceStatusRequest(
                genResourceTaskId = json.fields["gen_resource_task_id"].readString(),
            )

    }
}
