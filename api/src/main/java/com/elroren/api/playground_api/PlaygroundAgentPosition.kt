/*
 * Holds an agent's x and y coordinates as doubles. toJson writes them under the keys "x" and "y".
 * fromJson reads each key back with readDouble and returns null when given a null object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class PlaygroundAgentPosition (
    val x: Double? = null,
    val y: Double? = null
): BamJsonSerializable {
    override fun toJson() = bamObject(
        "x" to bamValueOrNull(x),
        "y" to bamValueOrNull(y)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundAgentPosition? {
            json ?: return null
            return PlaygroundAgentPosition(
                x = readDouble(json.fields["x"]),
                y = readDouble(json.fields["y"])
            )
        }
    }
}
