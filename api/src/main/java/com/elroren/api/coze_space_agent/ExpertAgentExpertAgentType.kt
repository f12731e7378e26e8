/*
 * Maps expert agent kinds to the numeric codes used on the wire. The codes are not contiguous: 4,
 * 5 and 8 have no entry.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ExpertAgentExpertAgentType(override val wireValue: BamValue) : BamWireEnum {
    UserResearchAgent(BamValue.NumberValue(1.0)),
    StockAgent(BamValue.NumberValue(2.0)),
    AnalyzePublicOpinionAgent(BamValue.NumberValue(3.0)),
    PPTAgent(BamValue.NumberValue(6.0)),
    MilvAgent(BamValue.NumberValue(7.0)),
    TongChengTravelAgent(BamValue.NumberValue(9.0)),
    UserResearchAgentV2(BamValue.NumberValue(10.0)),
    GeneralV2(BamValue.NumberValue(11.0)),
    DocAgent(BamValue.NumberValue(12.0)),
    GeneralV3(BamValue.NumberValue(13.0)),
    LongTerm(BamValue.NumberValue(14.0)),
    DevAgent(BamValue.NumberValue(10000.0)),
    A2A(BamValue.NumberValue(20000.0));

    companion object {
        /**
         * Matches on the wireText of each entry's wire value and returns the first entry whose
         * text equals the input's. For example, NumberValue(7.0) gives MilvAgent, while a code
         * such as 4.0 gives null.
         */
        fun fromJson(value: BamValue?): ExpertAgentExpertAgentType? {
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
