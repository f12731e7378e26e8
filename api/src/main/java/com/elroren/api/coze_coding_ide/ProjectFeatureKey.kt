/*
 * Maps the project feature kinds to string wire values: each entry carries the BamValue written to
 * JSON, and fromJson turns a received value back into an entry.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class ProjectFeatureKey(public override val wireValue: BamValue) : BamWireEnum {
    FeatureApp(BamValue.StringValue("app")),
    FeatureAssistantAgent(BamValue.StringValue("assistantagent")),
    FeatureGeneral(BamValue.StringValue("general")),
    FeatureSkill(BamValue.StringValue("skill")),
    FeatureWechatMiniProgram(BamValue.StringValue("wechatminiprogram")),
    ;

    public companion object {
        /**
         * Matching uses wireText rather than entry names, so a BamValue.StringValue("skill") gives
         * FeatureSkill, and a value that matches no entry gives null.
         */
        public fun fromJson(value: BamValue?): ProjectFeatureKey? {
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
