/*
 * Lists the three scenes a table-content request can name, each carrying the string wire value
 * used when it is written out and matched.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProjectGetLarkTableContentScene(override val wireValue: BamValue) : BamWireEnum {
    ScenePredefinedQuery(BamValue.StringValue("PredefinedQuery")),
    SceneRecommendProjectCases(BamValue.StringValue("RecommendProjectCases")),
    SceneSubmitWorkPoint(BamValue.StringValue("SubmitWorkPoint"));

    companion object {
        fun fromJson(value: BamValue?): ProjectGetLarkTableContentScene? {
            // Entries are compared by wire text, so this returns the first entry whose text equals
            // the input's, or null when no entry matches.
            return entries.firstOrNull { item -> item.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
