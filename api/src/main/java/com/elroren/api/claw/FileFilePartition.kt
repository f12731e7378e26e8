/*
 * Lists the file partitions with their numeric wire codes and turns a wire value back into an
 * entry; the codes skip from 3 to 9 for trash.
 */
package com.elroren.api.claw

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
         * Compares wire text, so the first entry whose text equals the input's wins; a value that
         * matches no code gives null.
         */
        fun fromJson(value: BamValue?): FileFilePartition? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
