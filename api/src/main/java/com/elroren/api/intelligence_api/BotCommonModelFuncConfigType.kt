/*
 * Gives each function-config kind its own numeric wire value from 1 to 25 with no gaps, and
 * fromJson turns a BAM value back into its entry.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotCommonModelFuncConfigType(override val wireValue: BamValue) : BamWireEnum {
    /**
     * Numbering starts at 1, so no entry carries 0, and 0 decodes to null.
     */
    Plugin(BamValue.NumberValue(1.0)),
    Workflow(BamValue.NumberValue(2.0)),
    ImageFlow(BamValue.NumberValue(3.0)),
    Trigger(BamValue.NumberValue(4.0)),
    KnowledgeText(BamValue.NumberValue(5.0)),
    KnowledgeTable(BamValue.NumberValue(6.0)),
    KnowledgeAutoCall(BamValue.NumberValue(7.0)),
    KnowledgeOnDemandCall(BamValue.NumberValue(8.0)),
    Variable(BamValue.NumberValue(9.0)),
    Database(BamValue.NumberValue(10.0)),
    LongTermMemory(BamValue.NumberValue(11.0)),
    FileBox(BamValue.NumberValue(12.0)),
    Onboarding(BamValue.NumberValue(13.0)),
    Suggestion(BamValue.NumberValue(14.0)),
    ShortcutCommand(BamValue.NumberValue(15.0)),
    BackGroundImage(BamValue.NumberValue(16.0)),
    TTS(BamValue.NumberValue(17.0)),
    MultiAgentRecognize(BamValue.NumberValue(18.0)),
    KnowledgePhoto(BamValue.NumberValue(19.0)),
    HookInfo(BamValue.NumberValue(20.0)),
    KnowledgeValcanoUnstructured(BamValue.NumberValue(21.0)),
    KnowledgeValcanoStructured(BamValue.NumberValue(22.0)),
    Model(BamValue.NumberValue(23.0)),
    KnowledgeThirdPartyUnstructured(BamValue.NumberValue(24.0)),
    /**
     * A new kind needs an unused number, because fromJson takes the first match and a duplicate
     * would hide the later entry.
     */
    KnowledgeThirdPartyStructured(BamValue.NumberValue(25.0));

    companion object {
        fun fromJson(value: BamValue?): BotCommonModelFuncConfigType? {
            // Scans the entries in declaration order, so 17.0 yields TTS and an unknown value
            // yields null.
            return BotCommonModelFuncConfigType.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
