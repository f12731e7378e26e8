/*
 * Holds the security verdict for a message: spoof, phishing and spam flags plus a via domain, each
 * optional. It maps to and from a BamValue object under matching snake_case keys, and
 * EmailMailMessage nests it under secure_evaluation.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class EmailMailSecureEvaluation(
  val isSpoof: Boolean? = null,
  val viaDomain: String? = null,
  val isPhishing: Boolean? = null,
  val isSpam: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "is_spoof" to bamValueOrNull(isSpoof),
      "via_domain" to bamValueOrNull(viaDomain),
      "is_phishing" to bamValueOrNull(isPhishing),
      "is_spam" to bamValueOrNull(isSpam),
    )

  companion object {
    // Null input gives null, and the three flags are read as booleans while viaDomain is read as a
    // string.
    fun fromJson(json: BamValue.ObjectValue?): EmailMailSecureEvaluation? {
      json ?: return null
      return EmailMailSecureEvaluation(
        isSpoof = json.fields["is_spoof"].readBoolean(),
        viaDomain = json.fields["via_domain"].readString(),
        isPhishing = json.fields["is_phishing"].readBoolean(),
        isSpam = json.fields["is_spam"].readBoolean(),
      )
    }
  }
}
