/*
 * Describes a popup: a title, a subtitle with an icon, a list of benefit strings and two button
 * labels. These are converted to and from a BamValue object under snake_case keys. Every property
 * is optional and defaults to null, so an instance built with no arguments still passes each of
 * its six values through bamValueOrNull.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class SecurityRetentionPopupConf(
    val title: String? = null,
    val subtitle: String? = null,
    val subtitleIcon: String? = null,
    val benefitList: List<String>? = null,
    val confirmButtonText: String? = null,
    val cancelButtonText: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "title" to bamValueOrNull(title),
        "subtitle" to bamValueOrNull(subtitle),
        "subtitle_icon" to bamValueOrNull(subtitleIcon),
        "benefit_list" to bamValueOrNull(benefitList),
        "confirm_button_text" to bamValueOrNull(confirmButtonText),
        "cancel_button_text" to bamValueOrNull(cancelButtonText),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SecurityRetentionPopupConf? {
            if (json == null) {
                return null
            }
            return SecurityRetentionPopupConf(
                title = readString(json.fields["title"]),
                subtitle = readString(json.fields["subtitle"]),
                subtitleIcon = readString(json.fields["subtitle_icon"]),
                benefitList = readList(json.fields["benefit_list"]) { readString(it) },
                confirmButtonText = readString(json.fields["confirm_button_text"]),
                cancelButtonText = readString(json.fields["cancel_button_text"]),
            )
        }
    }
}
