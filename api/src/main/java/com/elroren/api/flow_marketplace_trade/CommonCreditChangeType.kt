/*
 * Pairs each credit change type, from top-ups and bonuses to many kinds of consumption, with a
 * numeric wire code, and fromJson reverses the mapping.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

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

    /**
     * Codes are sparse from here on, so ordinal and wire value differ: Expired has ordinal 10 but
     * code 20.
     */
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

    /**
     * With code 500 this entry sits far above the rest, and codes such as 11 or 49 have no entry
     * at all.
     */
    WorkflowNodeOrgRepo(BamValue.NumberValue(500.0)),

    ;

    companion object {
        /**
         * Scans entries in order and returns the first whose wire text equals value's, or null for
         * an unlisted code.
         */
        fun fromJson(value: BamValue?): CommonCreditChangeType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
