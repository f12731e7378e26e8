/*
 * Serializes the name and id of an order's consumer to and from a BamValue object.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class OrderConsumerInfo(
    val name: String? = null,
    val id: String? = null,
) : BamJsonSerializable {
    /**
     * The id is held as a String yet written with bamInt64NumberOrNull and read back with
     * readInt64, so in the BamValue it is a 64-bit number rather than text.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "name" to name.bamValueOrNull(),
            "id" to id.bamInt64NumberOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderConsumerInfo? = json?.let {
            OrderConsumerInfo(
                name = it.fields["name"].readString(),
                id = it.fields["id"].readInt64(),
            )
        }
    }
}
