/*
 * Maps a connector's numeric runtime status codes to three entries and back; fromJson matches by
 * wire text, so any unlisted code decodes to null.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * 0: running normally, 1: offline, 2: token expired.
 */
enum class DeveloperApiConnectorDynamicStatus(override val wireValue: BamValue) : BamWireEnum {
    Normal(BamValue.NumberValue(0.0)),
    Offline(BamValue.NumberValue(1.0)),
    TokenDisconnect(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): DeveloperApiConnectorDynamicStatus? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
