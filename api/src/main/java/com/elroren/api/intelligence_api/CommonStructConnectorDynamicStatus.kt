/*
 * Enumerates a connector's runtime state with numeric wire codes 0 to 2, which fromJson decodes.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * *   0：正常运行 1：离线 2：token过期
*/
public enum class CommonStructConnectorDynamicStatus(
    public override val wireValue: BamValue,
) : BamWireEnum {
    Normal(BamValue.NumberValue(0.0)),
    Offline(BamValue.NumberValue(1.0)),
    TokenDisconnect(BamValue.NumberValue(2.0)),
    ;

    public companion object {
        /**
         * Any code that matches no entry yields null, so callers must handle an absent status.
         */
        public fun fromJson(value: BamValue?): CommonStructConnectorDynamicStatus? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
