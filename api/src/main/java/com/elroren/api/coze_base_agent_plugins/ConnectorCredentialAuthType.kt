/*
 * Maps credential auth kinds to the numeric wire codes 0 to 3, with UNKNOWN at 0.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ConnectorCredentialAuthType(override val wireValue: BamValue) : BamWireEnum {
    UNKNOWN(BamValue.NumberValue(0.0)),
    NONE(BamValue.NumberValue(1.0)),
    OAUTH(BamValue.NumberValue(2.0)),
    CUSTOM(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Compares wireText with each entry in order, so NumberValue(2.0) yields OAUTH and an
         * unmatched code yields null rather than UNKNOWN.
         */
        fun fromJson(value: BamValue?): ConnectorCredentialAuthType? {
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
