/*
 * Lists commit states with numeric wire values 0 to 3.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiCommitStatus(override val wireValue: BamValue) : BamWireEnum {
    Undefined(BamValue.NumberValue(0.0)),

    Uptodate(BamValue.NumberValue(1.0)),

    Behind(BamValue.NumberValue(2.0)),

    NoDraftReplica(BamValue.NumberValue(3.0));

    companion object {
        /**
         * fromJson compares the getWireText output of each entry in declaration order and takes
         * the first equal one. For example, input text matching NumberValue(3.0) gives
         * NoDraftReplica.
         */
        fun fromJson(value: BamValue?): DeveloperApiCommitStatus? = entries.firstOrNull {
            it.wireValue.getWireText() == value?.getWireText()
        }
    }
}
