/*
 * Carries an x and y pair of nullable doubles and converts it to and from a JSON object keyed "x"
 * and "y". fromJson returns null when no object is given.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class DeveloperApiAgentPosition(
    val x: Double? = null,
    val y: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "x" to bamValueOrNull(x),
        "y" to bamValueOrNull(y)
    )

    companion object {
        // Both coordinates are read independently of each other.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiAgentPosition? {
            val json = json ?: return null
            return DeveloperApiAgentPosition(
                x = readDouble(json.fields["x"]),
                y = readDouble(json.fields["y"])
            )
        }
    }
}
