/*
 * Names the two schema formats, with DAG on wire value 0 and FDL on 1.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiSchemaType(override val wireValue: BamValue) : BamWireEnum {
    DAG(BamValue.NumberValue(0.0)),
    FDL(BamValue.NumberValue(1.0));

    companion object {
        /**
         * A value that matches neither entry's wireText gives null.
         */
        fun fromJson(value: BamValue?): DeveloperApiSchemaType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
