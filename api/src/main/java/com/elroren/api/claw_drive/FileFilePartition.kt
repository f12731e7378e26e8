/*
 * Names the partitions a file can sit in, each paired with the numeric wire value sent for it.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class FileFilePartition(override val wireValue: BamValue) : BamWireEnum {
    FILEPARTITIONUNSPECIFIED(BamValue.NumberValue(0.0)),
    FILEPARTITIONUSERMEMORY(BamValue.NumberValue(1.0)),
    FILEPARTITIONAGENTALL(BamValue.NumberValue(2.0)),
    FILEPARTITIONUSERALL(BamValue.NumberValue(3.0)),
    FILEPARTITIONTRASH(BamValue.NumberValue(9.0));

    companion object {
        /**
         * Both sides are compared as getWireText strings, and a value that matches no entry gives
         * null instead of an error.
         */
        fun fromJson(value: BamValue?): FileFilePartition? = FileFilePartition.entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
