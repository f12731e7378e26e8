/*
 * Carries the paging inputs for a computer task list request, a size number and a cursor string,
 * and converts them to and from a BamValue object under the "size" and "cursor" keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeClawGatewayComputerListComputerTaskRequest(
    val size: Double? = null,
    val cursor: String? = null,
) : BamJsonSerializable {
    /**
     * The same two keys are read in fromJson, so the two methods must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "size" to bamValueOrNull(size),
        "cursor" to bamValueOrNull(cursor),
    )

    companion object {
        // A null json gives null; size is held as a Double because it is read through readDouble.
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayComputerListComputerTaskRequest? = json?.let {
            CozeClawGatewayComputerListComputerTaskRequest(
                size = readDouble(json.fields["size"]),
                cursor = readString(json.fields["cursor"]),
            )
        }
    }
}
