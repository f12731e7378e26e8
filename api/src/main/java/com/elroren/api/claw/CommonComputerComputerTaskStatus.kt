/*
 * Lists the task states with their numeric wire codes 0 to 7 and turns an incoming BamValue back
 * into one of them.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * Possible values:
 * 0: 待处理
 * 1: 运行中
 * 2: 已完成
 * 3: 失败
 * 4: 中断
 * 5: 已取消
 * 6: 超时
 * 7: 已恢复
 */
enum class CommonComputerComputerTaskStatus(override val wireValue: BamValue) : BamWireEnum {
    PENDING(BamValue.NumberValue(0.0)),
    RUNNING(BamValue.NumberValue(1.0)),
    COMPLETED(BamValue.NumberValue(2.0)),
    FAILED(BamValue.NumberValue(3.0)),
    INTERRUPTED(BamValue.NumberValue(4.0)),
    CANCELLED(BamValue.NumberValue(5.0)),
    TIMEOUT(BamValue.NumberValue(6.0)),
    RESUMED(BamValue.NumberValue(7.0)),
    ;

    companion object {
        /**
         * Compares wireText instead of the BamValue objects themselves. For example,
         * fromJson(NumberValue(2.0)) returns COMPLETED because the two wireTexts match, while a
         * value whose wireText matches no entry gets null from firstOrNull.
         */
        fun fromJson(value: BamValue?): CommonComputerComputerTaskStatus? {
            val wireText = value?.wireText
            return entries.firstOrNull { it.wireValue.wireText == wireText }
        }
    }
}
