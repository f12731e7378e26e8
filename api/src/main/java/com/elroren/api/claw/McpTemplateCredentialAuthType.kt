/*
 * Maps authorization types to the numeric wire values 0 through 3 and back.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * 授权类型。
 */
enum class McpTemplateCredentialAuthType(override val wireValue: BamValue) : BamWireEnum {
    UNKNOWN(BamValue.NumberValue(0.0)),
    NONE(BamValue.NumberValue(1.0)),
    OAUTH(BamValue.NumberValue(2.0)),
    CUSTOM(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Returns the entry whose wire text equals the incoming value's; a value that matches no
         * entry yields null rather than UNKNOWN.
         */
        fun fromJson(value: BamValue?): McpTemplateCredentialAuthType? =
            entries.find { it.wireValue.wireText == value?.wireText }
    }
}
