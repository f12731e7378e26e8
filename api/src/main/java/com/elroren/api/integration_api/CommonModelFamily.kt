/*
 * Lists model families with wire values 1 to 8, and 100 for Others. fromJson returns the entry
 * whose wire text equals the given value's, so 100 maps to Others. A value that matches no entry,
 * such as 9, gives null rather than Others.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * Model family
 */
enum class CommonModelFamily(override val wireValue: BamValue) : BamWireEnum {
    Seed(BamValue.NumberValue(1.0)),
    DeepSeek(BamValue.NumberValue(2.0)),
    Kimi(BamValue.NumberValue(3.0)),
    GLM(BamValue.NumberValue(4.0)),
    MiniMax(BamValue.NumberValue(5.0)),
    Qwen(BamValue.NumberValue(6.0)),
    StepFun(BamValue.NumberValue(7.0)),
    GPT(BamValue.NumberValue(8.0)),
    Others(BamValue.NumberValue(100.0));

    companion object {
        fun fromJson(value: BamValue?): CommonModelFamily? {
            return CommonModelFamily.entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
