/*
 * Holds one set of email-auth settings and converts it to and from the BamValue object tree, using
 * snake_case keys. toJson and fromJson mirror each other key for key, so a new setting needs the
 * constructor parameter and an entry in both maps. Every property is nullable and defaults to
 * null, so a partial record can be built or parsed.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * mailerOtpExp and smtpMaxFrequency are kept as String and go through the int64 helpers on both
 * sides. passwordMinLength and smtpPort are Double, so a port of 587 reads back as 587.0.
 */
data class SupabaseMgmtAuthEmailConfig(
    val externalEmailEnabled: Boolean? = null,
    val disableSignup: Boolean? = null,
    val mailerAutoconfirm: Boolean? = null,
    val doubleConfirmChanges: Boolean? = null,
    val mailerSecureEmailChangeEnabled: Boolean? = null,
    val mailerOtpExp: String? = null,
    val passwordMinLength: Double? = null,
    val passwordRequiredCharacters: String? = null,
    val siteUrl: String? = null,
    val smtpHost: String? = null,
    val smtpPort: Double? = null,
    val smtpUser: String? = null,
    val smtpPass: String? = null,
    val smtpAdminEmail: String? = null,
    val smtpSenderName: String? = null,
    val smtpMaxFrequency: String? = null
) : BamJsonSerializable {
    /**
     * Each property goes through bamValueOrNull, except the two String-held int64 fields, which
     * use bamInt64NumberOrNull. Null properties are handed to bamObject like the rest, so whether
     * their keys appear in the output is decided there.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "external_email_enabled" to bamValueOrNull(externalEmailEnabled),
        "disable_signup" to bamValueOrNull(disableSignup),
        "mailer_autoconfirm" to bamValueOrNull(mailerAutoconfirm),
        "double_confirm_changes" to bamValueOrNull(doubleConfirmChanges),
        "mailer_secure_email_change_enabled" to bamValueOrNull(mailerSecureEmailChangeEnabled),
        "mailer_otp_exp" to bamInt64NumberOrNull(mailerOtpExp),
        "password_min_length" to bamValueOrNull(passwordMinLength),
        "password_required_characters" to bamValueOrNull(passwordRequiredCharacters),
        "site_url" to bamValueOrNull(siteUrl),
        "smtp_host" to bamValueOrNull(smtpHost),
        "smtp_port" to bamValueOrNull(smtpPort),
        "smtp_user" to bamValueOrNull(smtpUser),
        "smtp_pass" to bamValueOrNull(smtpPass),
        "smtp_admin_email" to bamValueOrNull(smtpAdminEmail),
        "smtp_sender_name" to bamValueOrNull(smtpSenderName),
        "smtp_max_frequency" to bamInt64NumberOrNull(smtpMaxFrequency)
    )

    companion object {
        // Each key is read with the reader that matches its property's type. A missing key gives a
        // null lookup from fields, and that null is passed to the reader unchanged.
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtAuthEmailConfig? {
            // A null object yields null rather than an all-null config, so callers can tell an
            // absent object from an empty one.
            if (json == null) return null
            return SupabaseMgmtAuthEmailConfig(
                externalEmailEnabled = readBoolean(json.fields["external_email_enabled"]),
                disableSignup = readBoolean(json.fields["disable_signup"]),
                mailerAutoconfirm = readBoolean(json.fields["mailer_autoconfirm"]),
                doubleConfirmChanges = readBoolean(json.fields["double_confirm_changes"]),
                mailerSecureEmailChangeEnabled = readBoolean(json.fields["mailer_secure_email_change_enabled"]),
                mailerOtpExp = readInt64(json.fields["mailer_otp_exp"]),
                passwordMinLength = readDouble(json.fields["password_min_length"]),
                passwordRequiredCharacters = readString(json.fields["password_required_characters"]),
                siteUrl = readString(json.fields["site_url"]),
                smtpHost = readString(json.fields["smtp_host"]),
                smtpPort = readDouble(json.fields["smtp_port"]),
                smtpUser = readString(json.fields["smtp_user"]),
                smtpPass = readString(json.fields["smtp_pass"]),
                smtpAdminEmail = readString(json.fields["smtp_admin_email"]),
                smtpSenderName = readString(json.fields["smtp_sender_name"]),
                smtpMaxFrequency = readInt64(json.fields["smtp_max_frequency"])
            )
        }
    }
}
