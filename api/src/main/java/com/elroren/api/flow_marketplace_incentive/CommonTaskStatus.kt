/*
 * Marks a task as enabled (wire code 1) or disabled (code 2), and decodes received codes,
 * returning null for any other code.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonTaskStatus(override val wireValue: BamValue) : BamWireEnum {
    Enable(BamValue.NumberValue(1.0)),
    Disable(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): CommonTaskStatus? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
