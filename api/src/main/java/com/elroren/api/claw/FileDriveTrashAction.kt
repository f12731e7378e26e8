/*
 * Lists the two trash actions, restore and purge, and binds each one to its numeric wire value.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class FileDriveTrashAction(public override val wireValue: BamValue) : BamWireEnum {
    DRIVETRASHACTIONRESTORE(BamValue.NumberValue(1.0)),
    DRIVETRASHACTIONPURGE(BamValue.NumberValue(2.0)),
    ;
    /**
     * Matches by wire text, so unmatched input gives null.
     */
    companion object { fun fromJson(value: BamValue?): FileDriveTrashAction? = entries.find { it.wireValue.getWireText() == value?.getWireText() } }
}
