/*
 * Holds the name of a workflow, plugin or component tool and the list of parameters for calling
 * it, and converts that data to and from a BamValue object. toJson stores the two fields under
 * snake_case keys. fromJson reads the same keys back and hands each list element to
 * ShortcutCommandToolParams.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 传递工作流/插件/组件调用的信息
 */
public data class ShortcutCommandToolInfo(

    public val toolName: String? = null,

    public val toolParamsList: List<ShortcutCommandToolParams>? = null,

) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "tool_name" to bamValueOrNull(toolName),
            "tool_params_list" to bamValueOrNull(toolParamsList),
        )
    }

    public companion object {
        /**
         * Returns null only for a null object. Any other object always yields an instance, even
         * when neither key is present.
         */
        public fun fromJson(json: BamValue.ObjectValue?): ShortcutCommandToolInfo? {
            if (json == null) return null
            return ShortcutCommandToolInfo(
                toolName = json.fields["tool_name"].readString(),
                toolParamsList = json.fields["tool_params_list"].readList { value -> value.readObject { ShortcutCommandToolParams.fromJson(it) } },
            )
        }
    }
}
