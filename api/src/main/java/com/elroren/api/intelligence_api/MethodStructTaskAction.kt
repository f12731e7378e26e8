/*
 * Lists the task actions with numeric wire values and resolves an incoming BamValue back to its
 * entry.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 对任务的操作
 */
enum class MethodStructTaskAction(override val wireValue: BamValue) :
    BamWireEnum {
    ProjectCopyCancel(BamValue.NumberValue(1.0)),
    ProjectCopyRetry(BamValue.NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): MethodStructTaskAction? {
            // Compares getWireText of both sides, so NumberValue(2.0) resolves to
            // ProjectCopyRetry; a value that matches no entry returns null.
            return entries.find { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
