/*
 * Describes one segment of an onboarding query, a typed piece of content that can name a plugin,
 * and converts it to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class OnboardingOnboardingQuerySegment(
    val type: String? = null,
    val content: String? = null,
    val pluginId: String? = null,
    val pluginName: String? = null,
) : BamJsonSerializable {
    /**
     * plugin_id is written with bamInt64NumberOrNull instead of bamValueOrNull, so the String
     * pluginId goes out in the int64 number form that none of the other fields use.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "type" to type.bamValueOrNull(),
        "content" to content.bamValueOrNull(),
        "plugin_id" to pluginId.bamInt64NumberOrNull(),
        "plugin_name" to pluginName.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OnboardingOnboardingQuerySegment? = json?.let {
            // Reading mirrors writing: plugin_id comes back through readInt64, while type, content
            // and plugin_name use readString.
            OnboardingOnboardingQuerySegment(
                type = readString(it.fields["type"]),
                content = readString(it.fields["content"]),
                pluginId = readInt64(it.fields["plugin_id"]),
                pluginName = readString(it.fields["plugin_name"]),
            )
        }
    }
}
