/*
 * Wraps the one scene choice of a table-content request. toJson writes it under "scene", and
 * fromJson reads it back through ProjectGetLarkTableContentScene.fromJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class ProjectGetLarkTableContentRequest(
    val scene: ProjectGetLarkTableContentScene? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "scene" to bamValueOrNull(scene),
        )
    }

    companion object {
        /**
         * A null object gives null. A scene value that matches no entry leaves scene null.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetLarkTableContentRequest? {
            if (json == null) return null
            return ProjectGetLarkTableContentRequest(
                scene = ProjectGetLarkTableContentScene.fromJson(json.fields["scene"]),
            )
        }
    }
}
