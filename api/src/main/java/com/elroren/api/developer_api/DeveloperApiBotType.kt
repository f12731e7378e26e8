/*
 * Maps each bot kind to a numeric wire value and decodes a wire value back to its kind.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiBotType(override val wireValue: BamValue) : BamWireEnum {
    User(wireValue = BamValue.NumberValue(0.0)),
    Coco(wireValue = BamValue.NumberValue(1.0)),
    GuanFang(wireValue = BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Matches entries by wireText, not by object equality, so an input whose wire text matches
         * no entry returns null.
         */
        fun fromJson(value: BamValue?): DeveloperApiBotType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
