/*
 * Holds an auth email and SMTP configuration and converts it to and from a wire object. toJson
 * writes every property under a snake_case key, and the companion's fromJson reads the same
 * sixteen keys back, so the two key lists must stay in step for a round trip to keep each value.
 * All properties are nullable and default to null, so a partly filled object can be built and
 * sent.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * 邮箱配置
 *
 * @property externalEmailEnabled 是否启用外部邮箱注册
 * @property disableSignup 是否关闭注册
 * @property mailerAutoConfirm 是否自动确认邮箱
 * @property doubleConfirmChanges 是否需要双重确认
 * @property mailerSecureEmailChangeEnabled 是否需要安全邮箱变更
 * @property mailerOtpExp 邮箱一次性密码过期时间
 * @property passwordMinLength 密码最小长度
 * @property passwordRequiredCharacters 密码必需包含的字符集
 * @property siteUrl 站点 URL
 * @property smtpHost SMTP 服务器主机
 * @property smtpPort SMTP 服务器端口
 * @property smtpUser SMTP 服务器用户名
 * @property smtpPass SMTP 服务器密码
 * @property smtpAdminEmail SMTP 管理员邮箱
 * @property smtpSenderName SMTP 发送者名称
 * @property smtpMaxFrequency SMTP 最大发送频率
 */
data class OpenapiAuthEmailConfig(
    val externalEmailEnabled: Boolean? = null,
    val disableSignup: Boolean? = null,
    val mailerAutoConfirm: Boolean? = null,
    val doubleConfirmChanges: Boolean? = null,
    val mailerSecureEmailChangeEnabled: Boolean? = null,
    val mailerOtpExp: String? = null,
    val passwordMinLength: String? = null,
    val passwordRequiredCharacters: String? = null,
    val siteUrl: String? = null,
    val smtpHost: String? = null,
    val smtpPort: String? = null,
    val smtpUser: String? = null,
    val smtpPass: String? = null,
    val smtpAdminEmail: String? = null,
    val smtpSenderName: String? = null,
    val smtpMaxFrequency: String? = null
) : BamJsonSerializable {
    /**
     * Always hands all sixteen pairs to bamObject, including properties that are null; each null
     * goes through bamValueOrNull like any other value rather than being skipped here.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "external_email_enabled" to externalEmailEnabled.bamValueOrNull(),
        "disable_signup" to disableSignup.bamValueOrNull(),
        "mailer_auto_confirm" to mailerAutoConfirm.bamValueOrNull(),
        "double_confirm_changes" to doubleConfirmChanges.bamValueOrNull(),
        "mailer_secure_email_change_enabled" to mailerSecureEmailChangeEnabled.bamValueOrNull(),
        "mailer_otp_exp" to mailerOtpExp.bamValueOrNull(),
        "password_min_length" to passwordMinLength.bamValueOrNull(),
        "password_required_characters" to passwordRequiredCharacters.bamValueOrNull(),
        "site_url" to siteUrl.bamValueOrNull(),
        "smtp_host" to smtpHost.bamValueOrNull(),
        "smtp_port" to smtpPort.bamValueOrNull(),
        "smtp_user" to smtpUser.bamValueOrNull(),
        "smtp_pass" to smtpPass.bamValueOrNull(),
        "smtp_admin_email" to smtpAdminEmail.bamValueOrNull(),
        "smtp_sender_name" to smtpSenderName.bamValueOrNull(),
        "smtp_max_frequency" to smtpMaxFrequency.bamValueOrNull()
    )

    /**
     * Lives in the companion so callers can build a config straight from a parsed object without
     * an existing instance.
     */
    companion object {
        // Reads each property by the key toJson writes it under; booleans go through readBoolean
        // and every other property, including port, minimum length, OTP expiry and frequency,
        // through readString, so numeric settings travel as strings in both directions.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiAuthEmailConfig? {
            // A null object gives a null config rather than one with every property null.
            json ?: return null
            // Renaming a key in only one of toJson and this call breaks the round trip for that
            // property.
            return OpenapiAuthEmailConfig(
                externalEmailEnabled = json.fields["external_email_enabled"].readBoolean(),
                disableSignup = json.fields["disable_signup"].readBoolean(),
                mailerAutoConfirm = json.fields["mailer_auto_confirm"].readBoolean(),
                doubleConfirmChanges = json.fields["double_confirm_changes"].readBoolean(),
                mailerSecureEmailChangeEnabled = json.fields["mailer_secure_email_change_enabled"].readBoolean(),
                mailerOtpExp = json.fields["mailer_otp_exp"].readString(),
                passwordMinLength = json.fields["password_min_length"].readString(),
                passwordRequiredCharacters = json.fields["password_required_characters"].readString(),
                siteUrl = json.fields["site_url"].readString(),
                smtpHost = json.fields["smtp_host"].readString(),
                smtpPort = json.fields["smtp_port"].readString(),
                smtpUser = json.fields["smtp_user"].readString(),
                smtpPass = json.fields["smtp_pass"].readString(),
                smtpAdminEmail = json.fields["smtp_admin_email"].readString(),
                smtpSenderName = json.fields["smtp_sender_name"].readString(),
                smtpMaxFrequency = json.fields["smtp_max_frequency"].readString()
            )
        }
    }
}
