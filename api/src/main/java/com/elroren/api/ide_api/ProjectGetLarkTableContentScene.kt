/*
 * Lists the three scenes a Lark table content request can name. Each scene is tied to its wire
 * string, and incoming values map back to a scene.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class ProjectGetLarkTableContentScene(
    override val wireValue: BamValue,
) : BamWireEnum {
    ScenePredefinedQuery(BamValue.StringValue("PredefinedQuery")),

    SceneRecommendProjectCases(BamValue.StringValue("RecommendProjectCases")),

    SceneSubmitWorkPoint(BamValue.StringValue("SubmitWorkPoint")),
    ;

    public companion object {
        /**
         * Compares wire text and returns the first entry that matches; if none matches, the result
         * is null.
         */
        public fun fromJson(value: BamValue?): ProjectGetLarkTableContentScene? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
