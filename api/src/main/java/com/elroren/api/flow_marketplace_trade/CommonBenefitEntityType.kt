/*
 * Lists the kinds of entity a benefit can attach to, each paired with a numeric wire code, and
 * maps an incoming BamValue back to its constant through fromJson. Codes ascend but are sparse, so
 * a constant's ordinal is not its code: API has ordinal 4 but code 13.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * EntityType
 */
enum class CommonBenefitEntityType(override val wireValue: BamValue) : BamWireEnum {
    EnterpriseAllDevices(BamValue.NumberValue(1.0)),
    EnterpriseAllCustomConsumer(BamValue.NumberValue(2.0)),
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
    CozeWorkSpace(BamValue.NumberValue(30.0)),
    CozeOrganization(BamValue.NumberValue(31.0)),
    ModelGroup(BamValue.NumberValue(33.0)),
    CloudDrive(BamValue.NumberValue(34.0)),
    EnterpriseConfConfidenceUsing(BamValue.NumberValue(51.0)),
    /**
     * 企业配置公共 code
     */
    EnterpriseConfCommon(BamValue.NumberValue(52.0)),
    /**
     * vibe project v2
     */
    VibeProjectV2(BamValue.NumberValue(101.0));
    companion object {
        /**
         * A code that falls between the declared ones, such as 3 to 10, 28, 29, 32 or 35 to 50,
         * matches no entry and returns null rather than throwing.
         */
        fun fromJson(value: BamValue?): CommonBenefitEntityType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
