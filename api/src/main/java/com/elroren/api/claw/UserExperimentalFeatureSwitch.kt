/*
 * Carries two optional desktop feature flags and maps them to and from a BAM object. toJson writes
 * both keys, and the companion fromJson reads them back by the same snake_case names, so renaming
 * a key on only one side breaks the round trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class UserExperimentalFeatureSwitch(
    val desktopBrowserUse: Boolean? = null,
    val desktopComputerUse: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "desktop_browser_use" to bamValueOrNull(this.desktopBrowserUse),
        "desktop_computer_use" to bamValueOrNull(this.desktopComputerUse),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserExperimentalFeatureSwitch? {
            if (json == null) {
                return null
            }
            // Arguments are positional, so they must keep the constructor order: browser first,
            // then computer.
            return UserExperimentalFeatureSwitch(
                readBoolean(json.fields["desktop_browser_use"]),
                readBoolean(json.fields["desktop_computer_use"]),
            )
        }
    }
}
