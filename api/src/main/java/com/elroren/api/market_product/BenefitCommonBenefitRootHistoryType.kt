package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Codes are sparse: 1–8, 11, 40–48, 50 and 500, so values in the gaps such as 9 or 49 match no
 * constant. Code 500 here is WorkflowNodeOrgRepo and has nothing to do with code 500 in
 * BenefitCommonBenefitType.
 */
enum class BenefitCommonBenefitRootHistoryType(override val wireValue: BamValue) : BamWireEnum {
    // BotConsume 智能体-云端调试
    BotConsume(BamValue.NumberValue(1.0)),

    // WorkflowConsume 工作流-云端调试
    WorkflowConsume(BamValue.NumberValue(2.0)),

    // ProjectConsume 应用-云端调试
    ProjectConsume(BamValue.NumberValue(3.0)),

    // IntelligentVoiceConsume 实时语音
    IntelligentVoiceConsume(BamValue.NumberValue(4.0)),

    // FornaxConsume Fornax调用
    FornaxConsume(BamValue.NumberValue(5.0)),

    // EvaluateModelConsume evaluate 模型调试
    EvaluateModelConsume(BamValue.NumberValue(6.0)),

    // LongTermMemoryConsume 长期记忆模型调用
    LongTermMemoryConsume(BamValue.NumberValue(7.0)),

    // PluginConsume 插件调试
    PluginConsume(BamValue.NumberValue(8.0)),

    // VibeProjectConsume Vibe项目的 svr 消费
    VibeProjectConsume(BamValue.NumberValue(11.0)),

    // CozeSpaceTaskChatConsume 工作日志
    CozeSpaceTaskChatConsume(BamValue.NumberValue(40.0)),

    // CozeSpaceTaskPlanConsume 计划推进
    CozeSpaceTaskPlanConsume(BamValue.NumberValue(41.0)),

    // CozeSpaceSessionKey 会话级别消费, openapi channel id
    CozeSpaceSessionKey(BamValue.NumberValue(42.0)),

    // CozeSpaceAssetRepo 资源库目录消费
    CozeSpaceAssetRepo(BamValue.NumberValue(43.0)),

    // CozeSpaceDevice 设备使用消费
    CozeSpaceDevice(BamValue.NumberValue(44.0)),

    // CloudComputer 个人云电脑使用消费
    CloudComputer(BamValue.NumberValue(45.0)),

    // CloudPhone 个人云手机使用消费
    CloudPhone(BamValue.NumberValue(46.0)),

    // CozeSpaceSessionV3 openapi channel id(V3) 会话级别消费
    CozeSpaceSessionV3(BamValue.NumberValue(47.0)),

    // CozeMeeting 会议
    CozeMeeting(BamValue.NumberValue(48.0)),

    // ManagedAgentConsume 托管智能体运行
    ManagedAgentConsume(BamValue.NumberValue(50.0)),

    // WorkflowNodeOrgRepo 组织资源库工作流/节点消费
    WorkflowNodeOrgRepo(BamValue.NumberValue(500.0));

    companion object {
        fun fromJson(value: BamValue?): BenefitCommonBenefitRootHistoryType? {
            val target = value?.getWireText()
            // Matching is by wire text and the first hit wins, so codes must stay unique. A null
            // value or an unlisted code yields null.
            return entries.firstOrNull { it.wireValue.getWireText() == target }
        }
    }
}
