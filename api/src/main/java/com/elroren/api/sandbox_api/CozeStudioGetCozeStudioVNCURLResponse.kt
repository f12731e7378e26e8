/*
 * Holds the two VNC addresses returned for a task, one for the shell and one for the browser, and
 * maps them to and from a BamValue object under matching keys.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeStudioGetCozeStudioVNCURLResponse(
    val shell: String? = null,
    val browser: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "shell" to shell.bamValueOrNull(),
        "browser" to browser.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeStudioGetCozeStudioVNCURLResponse? {
            // A null input returns null, and each field is read on its own, so one may be set
            // while the other is not.
            if (json == null) return null
            return CozeStudioGetCozeStudioVNCURLResponse(
                shell = json.fields["shell"].readString(),
                browser = json.fields["browser"].readString(),
            )
        }
    }
}
