/*
 * Names five application statuses with numeric wire values 0.0 to 4.0 and maps an incoming
 * BamValue back to one.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PublicDeployV2ApplicationStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    Pending(BamValue.NumberValue(0.0)),
    Active(BamValue.NumberValue(1.0)),
    Stopped(BamValue.NumberValue(2.0)),
    Archived(BamValue.NumberValue(3.0)),
    Deleted(BamValue.NumberValue(4.0)),
    ;

    /**
     * Both sides pass through getWireText, so a value whose text equals that of NumberValue(1.0)
     * yields Active.
     */
    companion object {
        // Matches on the wire text of the value; null when no entry matches.
        fun fromJson(value: BamValue?): PublicDeployV2ApplicationStatus? =
            entries.firstOrNull { entry ->
                getWireText(entry.wireValue) == value?.let { getWireText(it) }
            }
    }
}
