/*
 * Reply kinds coded on the wire as 1 to 7, plus 100 and 101. fromJson maps a received value back
 * to its entry by comparing wire text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

// 输出类型
enum class CopilotCommonReplyType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Answer(BamValue.NumberValue(1.0)), // 标准结果
    Suggest(BamValue.NumberValue(2.0)), // 推荐问题
    LLMOutput(BamValue.NumberValue(3.0)), // 大模型的输出结果，不是标准的返回结果
    ToolOutput(BamValue.NumberValue(4.0)), // 工具的输出结果，不是标准的返回结果
    DataSet(BamValue.NumberValue(5.0)), // 数据集检索结果
    QueryKeyword(BamValue.NumberValue(6.0)), // 检索关键词
    IntermediateOutput(BamValue.NumberValue(7.0)), // 中间节点输出
    /**
     * The codes jump from 7 to 100, so the values 8 through 99 match no entry and fromJson returns
     * null for them.
     */
    Verbose(BamValue.NumberValue(100.0)), // 过程信息
    PlaceHolder(BamValue.NumberValue(101.0)), // 占位类型
    ;

    companion object {
        /**
         * Matching goes through wireText on both sides. The first equal entry in declaration order
         * is returned, and null comes back when none matches.
         */
        fun fromJson(value: BamValue?): CopilotCommonReplyType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
