/*
 * Maps install statuses to the numeric wire values 1 to 4 and back.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiInstallStatus(override val wireValue: BamValue) : BamWireEnum {
    USING(BamValue.NumberValue(1.0)),
    REMOVE(BamValue.NumberValue(2.0)),
    OFFLINE(BamValue.NumberValue(3.0)),
    NOTINSTALL(BamValue.NumberValue(4.0));

    companion object {
        /**
         * Matches on wireText rather than on BamValue equality, and returns null when no status
         * matches.
         */
        fun fromJson(value: BamValue?): DeveloperApiInstallStatus? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
