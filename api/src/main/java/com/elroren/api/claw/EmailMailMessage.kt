/*
 * Models an email message and converts it to and from a BamValue object whose keys are snake_case
 * forms of the property names. toJson wraps each property with bamValueOrNull under its key, and
 * fromJson reads the same keys back. Nested addresses, attachments, images and the security
 * evaluation are handed to those types' own fromJson, so each nested type owns its own key layout.
 * Every property defaults to null, so a message can be built from any subset of fields.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class EmailMailMessage(
  val messageId: String? = null,
  val inReplyTo: String? = null,
  val mailFrom: EmailMailAddress? = null,
  val to: List<EmailMailAddress>? = null,
  val cc: List<EmailMailAddress>? = null,
  val date: String? = null,
  val subject: String? = null,
  val headers: Map<String, BamValue>? = null,
  val bodyPlaintext: String? = null,
  val bodyHtml: String? = null,
  val attachments: List<EmailEmailAttachment>? = null,
  val images: List<EmailEmailImage>? = null,
  val secureEvaluation: EmailMailSecureEvaluation? = null,
) : BamJsonSerializable {
  /**
   * Each key written here must match the key read in fromJson below; renaming it on only one side
   * would stop that field from surviving a round trip.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "message_id" to bamValueOrNull(messageId),
      "in_reply_to" to bamValueOrNull(inReplyTo),
      "mail_from" to bamValueOrNull(mailFrom),
      "to" to bamValueOrNull(to),
      "cc" to bamValueOrNull(cc),
      "date" to bamValueOrNull(date),
      "subject" to bamValueOrNull(subject),
      "headers" to bamValueOrNull(headers),
      "body_plaintext" to bamValueOrNull(bodyPlaintext),
      "body_html" to bamValueOrNull(bodyHtml),
      "attachments" to bamValueOrNull(attachments),
      "images" to bamValueOrNull(images),
      "secure_evaluation" to bamValueOrNull(secureEvaluation),
    )

  companion object {
    // A null object gives null rather than an empty message, which lets callers chain this
    // straight onto an optional lookup.
    fun fromJson(json: BamValue.ObjectValue?): EmailMailMessage? {
      json ?: return null
      return EmailMailMessage(
        messageId = json.fields["message_id"].readString(),
        inReplyTo = json.fields["in_reply_to"].readString(),
        mailFrom = json.fields["mail_from"].readObject(EmailMailAddress::fromJson),
        to = json.fields["to"].readList { it.readObject(EmailMailAddress::fromJson) },
        cc = json.fields["cc"].readList { it.readObject(EmailMailAddress::fromJson) },
        date = json.fields["date"].readString(),
        subject = json.fields["subject"].readString(),
        headers = json.fields["headers"].readJsonObject(),
        bodyPlaintext = json.fields["body_plaintext"].readString(),
        bodyHtml = json.fields["body_html"].readString(),
        attachments = json.fields["attachments"].readList { it.readObject(EmailEmailAttachment::fromJson) },
        images = json.fields["images"].readList { it.readObject(EmailEmailImage::fromJson) },
        secureEvaluation = json.fields["secure_evaluation"].readObject(EmailMailSecureEvaluation::fromJson),
      )
    }
  }
}
