/*
 * Pairs a shot identifier with the task id of the resource generated for that shot. toJson writes
 * both fields under the keys shot_id and gen_resource_task_id in a BamValue object, and fromJson
 * reads them back from the same keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeClawGatewayVideoGenVideoWithScriptInfo(
    val shotId: Double? = null,
    val genResourceTaskId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "shot_id" to bamValueOrNull(shotId),
            "gen_resource_task_id" to bamValueOrNull(genResourceTaskId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoGenVideoWithScriptInfo? {
            if (json == null) return null
            // shotId is read with readDouble, so it is held as a Double and not as an integer
            // type.
            return CozeClawGatewayVideoGenVideoWithScriptInfo(
                shotId = readDouble(json.fields["shot_id"]),
                genResourceTaskId = readString(json.fields["gen_resource_task_id"]),
            )
        }
    }
}
