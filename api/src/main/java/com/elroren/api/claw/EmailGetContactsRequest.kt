/*
 * Carries the parameters of a contacts request, a claw id, a size and a cursor, and converts them
 * to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class EmailGetContactsRequest(
    val clawId: String? = null,
    val size: Double? = null,
    val cursor: String? = null,
) : BamJsonSerializable {

    /**
     * clawId is a String but goes through the int64 helpers on write and on read, while size is a
     * Double read back with readDouble.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_id" to bamInt64NumberOrNull(clawId),
        "size" to bamValueOrNull(size),
        "cursor" to bamValueOrNull(cursor),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EmailGetContactsRequest? = json?.let {
            EmailGetContactsRequest(
                clawId = it.fields["claw_id"].readInt64(),
                size = it.fields["size"].readDouble(),
                cursor = it.fields["cursor"].readString(),
            )
        }
    }
}
