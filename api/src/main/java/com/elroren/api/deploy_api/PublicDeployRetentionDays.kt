/*
 * Lists three retention choices, each tied to a numeric wire value of 1, 3 or 7.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 保留时间（天）。<br>
 * - 1: 保留1天<br>
 * - 3: 保留3天<br>
 * - 7: 保留7天<br>
 */
enum class PublicDeployRetentionDays(override val wireValue: BamValue) : BamWireEnum {
    Next(BamValue.NumberValue(1.0)),
    Third(BamValue.NumberValue(3.0)),
    Seventh(BamValue.NumberValue(7.0));

    companion object {
        /**
         * Returns the first entry whose wire text equals that of value; for example, a number 7
         * gives Seventh, and an unmatched value gives null.
         */
        fun fromJson(value: BamValue?): PublicDeployRetentionDays? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
