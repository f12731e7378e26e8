package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Wire values are the numbers 1 to 3. fromJson gives null for any value whose wire text matches
 * none of them.
 */
enum class PublicDeployReductionType(override val wireValue: BamValue) : BamWireEnum {
    Sum(BamValue.NumberValue(1.0)),
    Avg(BamValue.NumberValue(2.0)),
    NonAdditive(BamValue.NumberValue(3.0));
    companion object {
        // Matches by wire text, so a null value only matches an entry whose wire text is null.
        fun fromJson(value: BamValue?): PublicDeployReductionType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
