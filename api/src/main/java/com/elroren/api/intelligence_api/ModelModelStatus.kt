/*
 * Lists the model status codes one to seven as numeric wire values and looks up a status from an
 * incoming value.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ModelModelStatus(override val wireValue: BamValue): BamWireEnum {
    Online(BamValue.NumberValue(1.0)),
    Offline(BamValue.NumberValue(2.0)),
    Deleted(BamValue.NumberValue(3.0)),
    FineTuneInQueue(BamValue.NumberValue(4.0)),
    FineTuneRunning(BamValue.NumberValue(5.0)),
    FineTuneFailed(BamValue.NumberValue(6.0)),
    FineTuneTeminated(BamValue.NumberValue(7.0));

    companion object {
        fun fromJson(value: BamValue?): ModelModelStatus? {
            // Checks each entry's wire text in declaration order; text that matches none yields
            // null.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
