/*
 * Pairs entity kinds with numeric wire codes from 1 to 101, declared in ascending order. fromJson
 * decodes an incoming value by scanning the entries for one whose wire text matches. The codes are
 * sparse, so many numbers in that range have no entry.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonBenefitEntityType(override val wireValue: BamValue) : BamWireEnum {

    EnterpriseAllDevices(BamValue.NumberValue(1.0)),

    EnterpriseAllCustomConsumer(BamValue.NumberValue(2.0)),

    /**
     * Codes jump from 2 to 11 here, so 3 through 10 have no entries.
     */
    EnterpriseSingleDevice(BamValue.NumberValue(11.0)),

    EnterpriseSingleCustomConsumer(BamValue.NumberValue(12.0)),

    API(BamValue.NumberValue(13.0)),

    Plugin(BamValue.NumberValue(14.0)),

    Voice(BamValue.NumberValue(15.0)),

    Workflow(BamValue.NumberValue(16.0)),

    VolcVoiceDurationInstance(BamValue.NumberValue(17.0)),

    CozeUserID(BamValue.NumberValue(18.0)),

    CozeRole(BamValue.NumberValue(19.0)),

    LongTermMemory(BamValue.NumberValue(20.0)),

    PluginTool(BamValue.NumberValue(21.0)),

    JobCenterTask(BamValue.NumberValue(22.0)),

    App(BamValue.NumberValue(23.0)),

    Bot(BamValue.NumberValue(24.0)),

    CozeSpaceTask(BamValue.NumberValue(25.0)),

    CozeSpaceChat(BamValue.NumberValue(26.0)),

    Skill(BamValue.NumberValue(27.0)),

    /**
     * Codes 28 and 29 are unused, as is 32 below, so those values decode to null.
     */
    CozeWorkSpace(BamValue.NumberValue(30.0)),

    CozeOrganization(BamValue.NumberValue(31.0)),

    ModelGroup(BamValue.NumberValue(33.0)),

    CloudDrive(BamValue.NumberValue(34.0)),

    EnterpriseConfConfidenceUsing(BamValue.NumberValue(51.0)),

    EnterpriseConfCommon(BamValue.NumberValue(52.0)),

    /**
     * Code 101 follows 52 with nothing between them, so a code such as 60 matches no entry.
     */
    VibeProjectV2(BamValue.NumberValue(101.0));

    companion object {
        fun fromJson(value: BamValue?): CommonBenefitEntityType? {
            val wire = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wire }
        }
    }
}
