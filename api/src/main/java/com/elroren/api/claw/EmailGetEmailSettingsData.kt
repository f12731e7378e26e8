/*
 * Holds the email suffix setting as a single string and maps it to and from a BamValue object
 * under the email_suffix key; fromJson returns null only for a null object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EmailGetEmailSettingsData(
    val emailSuffix: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "email_suffix" to bamValueOrNull(emailSuffix),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EmailGetEmailSettingsData? = json?.let {
            EmailGetEmailSettingsData(
                emailSuffix = it.fields["email_suffix"].readString(),
            )
        }
    }
}
