/*
 * Lists the six lifecycle states an agent or app can report, each tied to a numeric wire value,
 * with a lookup that turns a received value back into a state.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

// Status of the agent or app:
// 1: Using
// 2: Deleted
// 3: Banned
// 4: MoveFailed
// 5: Copying
// 6: CopyFailed
enum class IntelligenceCommonStructIntelligenceStatus(override val wireValue: BamValue) : BamWireEnum {

    Using(BamValue.NumberValue(1.0)),

    Deleted(BamValue.NumberValue(2.0)),

    Banned(BamValue.NumberValue(3.0)),

    MoveFailed(BamValue.NumberValue(4.0)),

    Copying(BamValue.NumberValue(5.0)),

    CopyFailed(BamValue.NumberValue(6.0));

    companion object {

        /**
         * Scans the constants in declaration order and returns the first whose wire text equals
         * the input's. An unknown code yields null, which
         * IntelligenceCommonStructIntelligenceBasicInfo.fromJson stores as a missing status.
         */
        fun fromJson(value: BamValue?): IntelligenceCommonStructIntelligenceStatus? {
            val textValue = if (value != null) getWireText(value) else null

            return values().firstOrNull { enum ->
                getWireText(enum.wireValue) == textValue
            }
        }
    }

}
