/*
 * Lists the two search types, by create time or by update time, each tied to a numeric wire value.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiDataSetSearchType(override val wireValue: BamValue) : BamWireEnum {
    SearchByCreateTime(BamValue.NumberValue(1.0)),
    SearchByUpdateTime(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Compares wire text, so 2.0 gives SearchByUpdateTime and an unknown value gives null.
         */
        fun fromJson(value: BamValue?): DeveloperApiDataSetSearchType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
