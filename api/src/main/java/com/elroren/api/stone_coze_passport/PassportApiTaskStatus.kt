/*
 * Enumerates the stages of a task, each bound to a numeric wire value, and decodes a BamValue back
 * to a stage.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * 任务阶段：1=待处理(pending) 2=成功 3=失败
 */
enum class PassportApiTaskStatus(override val wireValue: BamValue) : BamWireEnum {
    PENDING(BamValue.NumberValue(1.0)),
    SUCCESS(BamValue.NumberValue(2.0)),
    FAILED(BamValue.NumberValue(3.0));
    companion object {
        fun fromJson(value: BamValue?): PassportApiTaskStatus? {
            // An unmatched value yields null rather than a default stage.
            return entries.find { it.wireValue.wireText == value?.wireText }
        }
    }
}
