/*
 * Lists the kinds of benefit history entry, such as chats, credit top-ups, charge-backs and
 * several consumption types, each with a numeric wire code.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BenefitCommonBenefitHistoryType(override val wireValue: BamValue) : BamWireEnum {
    ChatWithBot(BamValue.NumberValue(1.0)),
    TopUpCredit(BamValue.NumberValue(2.0)),
    BounsCredit(BamValue.NumberValue(3.0)),
    ChargeBack(BamValue.NumberValue(4.0)),
    ChargeBackReverse(BamValue.NumberValue(5.0)),
    WorkflowConsume(BamValue.NumberValue(6.0)),
    /**
     * Codes jump from 6 to 11 here and later to 41, 61 and 71, so they are not sequential.
     */
    IntelligentVoice(BamValue.NumberValue(11.0)),
    Fornax(BamValue.NumberValue(12.0)),
    EvaluateConsume(BamValue.NumberValue(41.0)),
    EvaluateModelConsume(BamValue.NumberValue(42.0)),
    ProjectConsume(BamValue.NumberValue(61.0)),
    VibeProjectConsume(BamValue.NumberValue(71.0));

    companion object {
        fun fromJson(value: BamValue?): BenefitCommonBenefitHistoryType? = entries.find { it.wireValue.wireText == value?.wireText }
    }
}
