/*
 * Maps each connector credential auth kind to a fixed numeric wire value and converts back from a
 * wire value.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ConnectorCredentialAuthType(override val wireValue: BamValue) : BamWireEnum {
    UNKNOWN(BamValue.NumberValue(0.0)),
    NONE(BamValue.NumberValue(1.0)),
    OAUTH(BamValue.NumberValue(2.0)),
    CUSTOM(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Compares wire text and returns the first entry whose text equals the input's, or null
         * when nothing matches.
         */
        fun fromJson(value: BamValue?): ConnectorCredentialAuthType? = entries.find { it.wireValue.getWireText() == value?.getWireText() }
    }
}
