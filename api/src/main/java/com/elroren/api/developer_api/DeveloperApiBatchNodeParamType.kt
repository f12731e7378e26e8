/*
 * Names two kinds of batch node parameter, sent as the wire numbers 1 and 2. fromJson returns the
 * entry whose wireText matches, or null when none does.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiBatchNodeParamType(override val wireValue: BamValue) : BamWireEnum {
    BatchParam(BamValue.NumberValue(1.0)),
    NormalParam(BamValue.NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): DeveloperApiBatchNodeParamType? {
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
