/*
 * Lists the lifecycle states of a plugin resource, each tied to a numeric wire value, and maps
 * incoming wire values back to a state.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/** 
 * 插件资源的生命周期状态。
 *
 * 用于标识插件资源当前处于开发态还是发布态。
 */
enum class PluginPluginResourceState(override val wireValue: BamValue) : BamWireEnum {
    // 开发态
    DRAFT(
        BamValue.NumberValue(1.0),
    ),
    // 发布态
    RELEASE(
        BamValue.NumberValue(2.0),
    );
    companion object {
        /**
         * 根据线上表示值查找对应的枚举成员。
         *
         * @param value BAM 枚举值，或 null
         * @return 对应的枚举成员，未找到时返回 null
         */
        fun fromJson(value: BamValue?): PluginPluginResourceState? {
            // Matches on wireText rather than on BamValue equality. find scans in declaration
            // order and returns null when no entry matches.
            return entries.find { it.wireValue.wireText == value?.wireText }
        }

    }


}
