/*
 * Holds the display status of each of 25 developer API tabs and converts the whole set to and from
 * a BamValue object. Every status is optional and defaults to null, so
 * `DeveloperApiTabDisplayItems()` builds an instance with no tab status set. `toJson` writes each
 * property under a snake_case key, and the companion's `fromJson` reads each one back from that
 * same key through `DeveloperApiTabStatus.fromJson`. The two methods share no state and can be
 * called in any order; the only link between them is the 25 key strings, which must match on both
 * sides.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

/**
 * 开发者API标签显示项 (Developer API Tab Display Items)
 *
 * 这个类用于控制开发者API中各个功能标签页的显示状态。
 * 每个字段对应一个特定功能标签页的显示开关，通过TabStatus枚举值决定是否显示该标签页。
 */
data class DeveloperApiTabDisplayItems(
    /** 插件标签页状态，控制插件功能的展示 */
    val pluginTabStatus: DeveloperApiTabStatus? = null,

    /** 工作流标签页状态，控制工作流功能的展示 */
    val workflowTabStatus: DeveloperApiTabStatus? = null,

    /** 知识库标签页状态，控制知识库功能的展示 */
    val knowledgeTabStatus: DeveloperApiTabStatus? = null,

    /** 数据库标签页状态，控制数据库功能的展示 */
    val databaseTabStatus: DeveloperApiTabStatus? = null,

    /** 变量标签页状态，控制变量功能的展示 */
    val variableTabStatus: DeveloperApiTabStatus? = null,

    /** 开场对话标签页状态，控制开场对话功能的展示 */
    val openingDialogTabStatus: DeveloperApiTabStatus? = null,

    /** 定时任务标签页状态，控制定时任务功能的展示 */
    val scheduledTaskTabStatus: DeveloperApiTabStatus? = null,

    /** 建议标签页状态，控制建议功能的展示 */
    val suggestionTabStatus: DeveloperApiTabStatus? = null,

    /** 文本转语音标签页状态，控制TTS功能的展示 */
    val ttsTabStatus: DeveloperApiTabStatus? = null,

    /** 文件盒子标签页状态，控制文件盒子功能的展示 */
    val fileboxTabStatus: DeveloperApiTabStatus? = null,

    /** 长期记忆标签页状态，控制长期记忆功能的展示 */
    val longTermMemoryTabStatus: DeveloperApiTabStatus? = null,

    /** 回答操作标签页状态，控制回答操作功能的展示 */
    val answerActionTabStatus: DeveloperApiTabStatus? = null,

    /** 图像流标签页状态，控制图像流功能的展示 */
    val imageflowTabStatus: DeveloperApiTabStatus? = null,

    /** 背景图像标签页状态，控制背景图像功能的展示 */
    val backgroundImageTabStatus: DeveloperApiTabStatus? = null,

    /** 快捷指令标签页状态，控制快捷指令功能的展示 */
    val shortcutTabStatus: DeveloperApiTabStatus? = null,

    /** 知识库表格标签页状态，控制知识库表格功能的展示 */
    val knowledgeTableTabStatus: DeveloperApiTabStatus? = null,

    /** 知识库文本标签页状态，控制知识库文本功能的展示 */
    val knowledgeTextTabStatus: DeveloperApiTabStatus? = null,

    /** 知识库照片标签页状态，控制知识库照片功能的展示 */
    val knowledgePhotoTabStatus: DeveloperApiTabStatus? = null,

    /** 钩子信息标签页状态，控制钩子信息功能的展示 */
    val hookInfoTabStatus: DeveloperApiTabStatus? = null,

    /** 默认用户输入标签页状态，控制默认用户输入功能的展示 */
    val defaultUserInputTabStatus: DeveloperApiTabStatus? = null,

    /** 知识库火山非结构化标签页状态，控制火山非结构化知识的展示 */
    val knowledgeVolcanoUnstructuredTabStatus: DeveloperApiTabStatus? = null,

    /** 知识库火山结构化标签页状态，控制火山结构化知识的展示 */
    val knowledgeVolcanoStructuredTabStatus: DeveloperApiTabStatus? = null,

    /** 模型标签页状态，控制模型功能的展示 */
    val modelTabStatus: DeveloperApiTabStatus? = null,

    /** 知识库第三方非结构化标签页状态，控制第三方非结构化知识的展示 */
    val knowledgeThirdPartyUnstructuredTabStatus: DeveloperApiTabStatus? = null,

    /** 知识库第三方结构化标签页状态，控制第三方结构化知识的展示 */
    val knowledgeThirdPartyStructuredTabStatus: DeveloperApiTabStatus? = null
): BamJsonSerializable {
    // Builds the object by pairing each property with its key string and passing the status
    // through `bamValueOrNull`, so a missing status is handled by that helper rather than by a
    // check here. All 25 keys are listed on every call, and none is skipped based on its value.
    // For example, `pluginTabStatus` is written under "plugin_tab_status", which is the key
    // `fromJson` reads. When you add a tab, you must make three edits: the constructor parameter,
    // a pair here, and the matching argument in `fromJson`. The key must be spelled the same way
    // in both methods, or the value will be lost on a round trip.
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_tab_status" to pluginTabStatus.bamValueOrNull(),
        "workflow_tab_status" to workflowTabStatus.bamValueOrNull(),
        "knowledge_tab_status" to knowledgeTabStatus.bamValueOrNull(),
        "database_tab_status" to databaseTabStatus.bamValueOrNull(),
        "variable_tab_status" to variableTabStatus.bamValueOrNull(),
        "opening_dialog_tab_status" to openingDialogTabStatus.bamValueOrNull(),
        "scheduled_task_tab_status" to scheduledTaskTabStatus.bamValueOrNull(),
        "suggestion_tab_status" to suggestionTabStatus.bamValueOrNull(),
        "tts_tab_status" to ttsTabStatus.bamValueOrNull(),
        "filebox_tab_status" to fileboxTabStatus.bamValueOrNull(),
        "long_term_memory_tab_status" to longTermMemoryTabStatus.bamValueOrNull(),
        "answer_action_tab_status" to answerActionTabStatus.bamValueOrNull(),
        "imageflow_tab_status" to imageflowTabStatus.bamValueOrNull(),
        "background_image_tab_status" to backgroundImageTabStatus.bamValueOrNull(),
        "shortcut_tab_status" to shortcutTabStatus.bamValueOrNull(),
        "knowledge_table_tab_status" to knowledgeTableTabStatus.bamValueOrNull(),
        "knowledge_text_tab_status" to knowledgeTextTabStatus.bamValueOrNull(),
        "knowledge_photo_tab_status" to knowledgePhotoTabStatus.bamValueOrNull(),
        "hook_info_tab_status" to hookInfoTabStatus.bamValueOrNull(),
        "default_user_input_tab_status" to defaultUserInputTabStatus.bamValueOrNull(),
        "knowledge_volcano_unstructured_tab_status" to knowledgeVolcanoUnstructuredTabStatus.bamValueOrNull(),
        "knowledge_volcano_structured_tab_status" to knowledgeVolcanoStructuredTabStatus.bamValueOrNull(),
        "model_tab_status" to modelTabStatus.bamValueOrNull(),
        "knowledge_third_party_unstructured_tab_status" to knowledgeThirdPartyUnstructuredTabStatus.bamValueOrNull(),
        "knowledge_third_party_structured_tab_status" to knowledgeThirdPartyStructuredTabStatus.bamValueOrNull(),
    )

    // Keeps parsing on the class itself, so callers can turn a possibly null BamValue object into
    // an instance without first building an empty one.
    companion object {
        // Returns null only when the whole object is null. Otherwise it always builds an instance
        // and reads every key independently, so a status whose key is absent is whatever
        // `DeveloperApiTabStatus.fromJson` returns for the missing lookup. Keys this method does
        // not name are ignored. When that parser maps each value produced by `bamValueOrNull` back
        // to the same status, `fromJson(x.toJson())` equals `x` under data class equality. Each
        // named argument must match the key for its own property, because any other wiring
        // compiles but puts the value in the wrong tab.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiTabDisplayItems? =
            if (json == null) null else DeveloperApiTabDisplayItems(
                pluginTabStatus = DeveloperApiTabStatus.fromJson(json.fields["plugin_tab_status"]),
                workflowTabStatus = DeveloperApiTabStatus.fromJson(json.fields["workflow_tab_status"]),
                knowledgeTabStatus = DeveloperApiTabStatus.fromJson(json.fields["knowledge_tab_status"]),
                databaseTabStatus = DeveloperApiTabStatus.fromJson(json.fields["database_tab_status"]),
                variableTabStatus = DeveloperApiTabStatus.fromJson(json.fields["variable_tab_status"]),
                openingDialogTabStatus = DeveloperApiTabStatus.fromJson(json.fields["opening_dialog_tab_status"]),
                scheduledTaskTabStatus = DeveloperApiTabStatus.fromJson(json.fields["scheduled_task_tab_status"]),
                suggestionTabStatus = DeveloperApiTabStatus.fromJson(json.fields["suggestion_tab_status"]),
                ttsTabStatus = DeveloperApiTabStatus.fromJson(json.fields["tts_tab_status"]),
                fileboxTabStatus = DeveloperApiTabStatus.fromJson(json.fields["filebox_tab_status"]),
                longTermMemoryTabStatus = DeveloperApiTabStatus.fromJson(json.fields["long_term_memory_tab_status"]),
                answerActionTabStatus = DeveloperApiTabStatus.fromJson(json.fields["answer_action_tab_status"]),
                imageflowTabStatus = DeveloperApiTabStatus.fromJson(json.fields["imageflow_tab_status"]),
                backgroundImageTabStatus = DeveloperApiTabStatus.fromJson(json.fields["background_image_tab_status"]),
                shortcutTabStatus = DeveloperApiTabStatus.fromJson(json.fields["shortcut_tab_status"]),
                knowledgeTableTabStatus = DeveloperApiTabStatus.fromJson(json.fields["knowledge_table_tab_status"]),
                knowledgeTextTabStatus = DeveloperApiTabStatus.fromJson(json.fields["knowledge_text_tab_status"]),
                knowledgePhotoTabStatus = DeveloperApiTabStatus.fromJson(json.fields["knowledge_photo_tab_status"]),
                hookInfoTabStatus = DeveloperApiTabStatus.fromJson(json.fields["hook_info_tab_status"]),
                defaultUserInputTabStatus = DeveloperApiTabStatus.fromJson(json.fields["default_user_input_tab_status"]),
                knowledgeVolcanoUnstructuredTabStatus = DeveloperApiTabStatus.fromJson(json.fields["knowledge_volcano_unstructured_tab_status"]),
                knowledgeVolcanoStructuredTabStatus = DeveloperApiTabStatus.fromJson(json.fields["knowledge_volcano_structured_tab_status"]),
                modelTabStatus = DeveloperApiTabStatus.fromJson(json.fields["model_tab_status"]),
                knowledgeThirdPartyUnstructuredTabStatus = DeveloperApiTabStatus.fromJson(json.fields["knowledge_third_party_unstructured_tab_status"]),
                knowledgeThirdPartyStructuredTabStatus = DeveloperApiTabStatus.fromJson(json.fields["knowledge_third_party_structured_tab_status"]),
            )
    }
}
