/*
 * Names the action a schema area page triggers: NotQuery at 0, then the connector config and bind
 * calls at 1 to 4.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiSchemaAreaPageApi(override val wireValue: BamValue) : BamWireEnum {
    NotQuery(BamValue.NumberValue(0.0)),
    GetBindConnectorConfig(BamValue.NumberValue(1.0)),
    SaveBindConnectorConfig(BamValue.NumberValue(2.0)),
    BindConnector(BamValue.NumberValue(3.0)),
    UnBindConnector(BamValue.NumberValue(4.0));

    companion object {
        /**
         * Returns the entry whose wireText equals the input's wireText, or null.
         */
        fun fromJson(value: BamValue?): DeveloperApiSchemaAreaPageApi? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
