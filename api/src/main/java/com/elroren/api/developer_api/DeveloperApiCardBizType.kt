/*
 * Enumerates the two card business kinds, each tied to the numeric wire value it is sent as.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * 与 JSON enum 进行序列化映射的 Kotlin 枚举类型。
 */
enum class DeveloperApiCardBizType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Plugin(BamValue.NumberValue(1.0)),
    Workflow(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Matches by wireText, so a value with the same wire text as 2.0 maps to Workflow.
         * Anything without a match gives null rather than an error.
         */
        fun fromJson(value: BamValue?): DeveloperApiCardBizType? =
            entries.firstOrNull { variant ->
                variant.wireValue.wireText == value?.wireText
            }
    }
}
