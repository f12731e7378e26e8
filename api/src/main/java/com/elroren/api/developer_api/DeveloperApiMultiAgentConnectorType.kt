/*
 * Gives the two connector shapes, curve as 0 and straight as 1, and decodes a wire value by
 * comparing wireText, returning null when nothing matches.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiMultiAgentConnectorType(override val wireValue: BamValue) : BamWireEnum {
    Curve(BamValue.NumberValue(0.0)),
    Straight(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): DeveloperApiMultiAgentConnectorType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
