/*
 * Encodes the status of an asynchronous task as numeric wire codes and decodes a received BamValue
 * back to a status through fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class CopilotCommonAsyncTaskStatus(public override val wireValue: BamValue) : BamWireEnum {
    /**
     * Wire codes run from 0.0 to 3.0 without gaps, so here each code equals the entry's ordinal.
     */
    NotFinished(BamValue.NumberValue(0.0)),
    Interrupted(BamValue.NumberValue(1.0)),
    NoResults(BamValue.NumberValue(2.0)),
    WithResults(BamValue.NumberValue(3.0));

    public companion object {
        public fun fromJson(value: BamValue?): CopilotCommonAsyncTaskStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
