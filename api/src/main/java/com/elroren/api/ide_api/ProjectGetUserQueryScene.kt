/*
 * Scene enum whose entries each carry a numeric BAM wire value.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 场景 1-coze空间 2-火山方舟
 *
 */
enum class ProjectGetUserQueryScene(
    override val wireValue: BamValue,
) : BamWireEnum {
    CozeSpace(
        wireValue = BamValue.NumberValue(1.0)
    ),
    Ark(
        wireValue = BamValue.NumberValue(2.0)
    ),
    ;

    companion object {
        /**
         * Each entry's wire text is compared with the input's, so a NumberValue(2.0) selects Ark,
         * and an unmatched value returns null.
         */
        fun fromJson(value: BamValue?): ProjectGetUserQueryScene? = entries.firstOrNull {
            it.wireValue.getWireText() == value?.getWireText()
        }
    }
}
