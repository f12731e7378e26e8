/*
 * Lists the task states with their numeric wire codes 1 to 4, and turns an incoming BamValue back
 * into a state.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class MethodStructIntelligenceTaskStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    Success(BamValue.NumberValue(1.0)),
    Processing(BamValue.NumberValue(2.0)),
    Failed(BamValue.NumberValue(3.0)),
    Canceled(BamValue.NumberValue(4.0));

    companion object {
        fun fromJson(value: BamValue?): MethodStructIntelligenceTaskStatus? {
            // Compares each entry's getWireText result with the input's and returns the first
            // match, or null when none matches.
            return MethodStructIntelligenceTaskStatus.entries.firstOrNull { getWireText(it.wireValue) == value?.let { bamValue -> getWireText(bamValue) } }
        }
    }
}
