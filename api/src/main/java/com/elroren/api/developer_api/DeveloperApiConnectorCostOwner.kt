package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * Who bears a connector's cost. Numbering starts at 1, so a 0 or any other unlisted number decodes
 * to null.
 */
enum class DeveloperApiConnectorCostOwner(override val wireValue: BamValue) : BamWireEnum {
    Developer(BamValue.NumberValue(1.0)),
    ConnectorOwner(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): DeveloperApiConnectorCostOwner? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
