/*
 * Holds a list of computer entries and converts it to and from a BamValue object under the key
 * computers.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class CozeClawGatewayComputerListComputerData(
    val computers: List<CommonComputerComputerItem>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "computers" to computers.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayComputerListComputerData? {
            if (json == null) return null
            return CozeClawGatewayComputerListComputerData(
                computers = json.fields["computers"].readList { it.readObject { value -> CommonComputerComputerItem.fromJson(value) } }
            )
        }
    }
}
