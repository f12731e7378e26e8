/*
 * Lists the credit change kinds with their numeric wire codes, and fromJson resolves incoming
 * codes back to constants. The codes are sparse: 1 to 10, 20, 31, 40 to 48, 50 and 500.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * wireValue is the BamValue that travels on the wire; the constant name plays no part in matching.
 */
enum class CommonCreditChangeType(override val wireValue: BamValue) : BamWireEnum {
    TopUp(BamValue.NumberValue(1.0)),
    Bonus(BamValue.NumberValue(2.0)),
    BotConsume(BamValue.NumberValue(3.0)),
    WorkflowConsume(BamValue.NumberValue(4.0)),
    EvaluateConsume(BamValue.NumberValue(5.0)),
    ProjectConsume(BamValue.NumberValue(6.0)),
    FornaxConsume(BamValue.NumberValue(7.0)),
    IntelligentVoiceConsume(BamValue.NumberValue(8.0)),
    LongTermMemoryConsume(BamValue.NumberValue(9.0)),
    PluginConsume(BamValue.NumberValue(10.0)),
    Expired(BamValue.NumberValue(20.0)),
    VibeProjectConsume(BamValue.NumberValue(31.0)),
    CozeSpaceTaskChat(BamValue.NumberValue(40.0)),
    CozeSpaceTaskPlan(BamValue.NumberValue(41.0)),
    CozeSpaceSessionKey(BamValue.NumberValue(42.0)),
    CozeSpaceAssetRepo(BamValue.NumberValue(43.0)),
    CozeSpaceDevice(BamValue.NumberValue(44.0)),
    CloudComputer(BamValue.NumberValue(45.0)),
    CloudPhone(BamValue.NumberValue(46.0)),
    CozeSpaceSessionV3(BamValue.NumberValue(47.0)),
    CozeMeeting(BamValue.NumberValue(48.0)),
    ManagedAgentConsume(BamValue.NumberValue(50.0)),
    WorkflowNodeOrgRepo(BamValue.NumberValue(500.0));

    companion object {
        /**
         * Walks entries in declaration order comparing getWireText output, so a code in a gap,
         * such as 15 or 49, matches nothing and yields null rather than an error, and callers must
         * handle that null.
         */
        fun fromJson(value: BamValue?): CommonCreditChangeType? {
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
