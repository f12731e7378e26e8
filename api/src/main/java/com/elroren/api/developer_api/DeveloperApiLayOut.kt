/*
 * Holds an optional x and y coordinate as doubles and converts them to and from a BamValue object
 * under the keys "x" and "y", which toJson and fromJson must keep identical.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

public data class DeveloperApiLayOut(
    public val x: Double? = null,

    public val y: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "x" to bamValueOrNull(x),
        "y" to bamValueOrNull(y)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiLayOut? {
            // A null object gives a null result, not a layout with both coordinates null.
            if (json == null) {
                return null
            }
            return DeveloperApiLayOut(
                readDouble(json.fields["x"]),
                readDouble(json.fields["y"])
            )
        }
    }
}
