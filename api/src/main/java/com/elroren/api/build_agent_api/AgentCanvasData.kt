/*
 * Holds a canvas payload as three optional strings and converts it to and from a BamValue object
 * keyed data, canvas_data and canvas_version. toJson and fromJson share these key names, so one
 * can read back what the other writes.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AgentCanvasData(
    val data: String? = null,
    val canvasData: String? = null,
    val canvasVersion: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to bamValueOrNull(data),
            "canvas_data" to bamValueOrNull(canvasData),
            "canvas_version" to bamValueOrNull(canvasVersion),
        )

    companion object {
        // A null object yields null, not an instance with every field null.
        fun fromJson(json: BamValue.ObjectValue?): AgentCanvasData? = json?.let { value ->
            AgentCanvasData(
                data = value.fields["data"].readString(),
                canvasData = value.fields["canvas_data"].readString(),
                canvasVersion = value.fields["canvas_version"].readString(),
            )
        }
    }
}
