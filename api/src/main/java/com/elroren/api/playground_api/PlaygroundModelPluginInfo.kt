/*
 * Holds optional lists of model and plugin details plus a survey string, and converts them to and
 * from a BAM object with snake_case keys. toJson and fromJson use the same three keys, so a key
 * renamed on one side stops values from round-tripping.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PlaygroundModelPluginInfo(
    public val modelList: List<PlaygroundModelDetail>? = null,

    public val pluginList: List<PlaygroundPluginDetal>? = null,

    public val whitelistSurvey: String? = null,
) : BamJsonSerializable {
    /**
     * Each property goes through bamValueOrNull, including when it is null.
     */
    public override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "model_list" to bamValueOrNull(modelList),
            "plugin_list" to bamValueOrNull(pluginList),
            "whitelist_survey" to bamValueOrNull(whitelistSurvey)
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PlaygroundModelPluginInfo? {
            // A null object gives a null result, while an object without these keys still gives an
            // instance built from what the read helpers return.
            if (json == null) return null
            return PlaygroundModelPluginInfo(
                modelList = readList(json.fields["model_list"]) { it.readObject { value -> PlaygroundModelDetail.fromJson(value) } },
                pluginList = readList(json.fields["plugin_list"]) { it.readObject { value -> PlaygroundPluginDetal.fromJson(value) } },
                whitelistSurvey = readString(json.fields["whitelist_survey"])
            )
        }
    }
}
