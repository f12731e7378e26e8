/*
 * Lists connector dynamic statuses, each tied to a numeric wire value, and maps an incoming
 * BamValue to the entry with matching wire text, or to null when none matches.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class PlaygroundConnectorDynamicStatus(override val wireValue: BamValue) : BamWireEnum {
    Normal(BamValue.NumberValue(0.0)),
    Offline(BamValue.NumberValue(1.0)),
    TokenDisconnect(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): PlaygroundConnectorDynamicStatus? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
