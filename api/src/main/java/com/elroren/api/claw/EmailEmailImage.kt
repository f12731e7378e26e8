/*
 * Converts an email image record to and from a BamValue object whose keys are snake_case names.
 * toJson writes each property under a fixed key, and the companion fromJson reads the same keys
 * back, so both key lists must change together for a round trip to keep every value. The nested
 * secure evaluation is decoded by EmailSecureEvaluation.fromJson through readObject.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class EmailEmailImage(
    val fileName: String? = null,
    val contentType: String? = null,
    val size: String? = null,
    val content: String? = null,
    val resourceKey: String? = null,
    val contentDisposition: String? = null,
    val contentId: String? = null,
    val secureEvaluation: EmailSecureEvaluation? = null,
) : BamJsonSerializable {
    /**
     * size is a String in Kotlin but is written with bamInt64NumberOrNull here and read with
     * readInt64 in fromJson, so on the wire it is an int64 number rather than text.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "file_name" to bamValueOrNull(fileName),
            "content_type" to bamValueOrNull(contentType),
            "size" to bamInt64NumberOrNull(size),
            "content" to bamValueOrNull(content),
            "resource_key" to bamValueOrNull(resourceKey),
            "content_disposition" to bamValueOrNull(contentDisposition),
            "content_id" to bamValueOrNull(contentId),
            "secure_evaluation" to bamValueOrNull(secureEvaluation),
        )

    companion object {
        // A null object gives null rather than an empty image, and each lookup in json.fields
        // gives the reader null when its key is absent.
        fun fromJson(json: BamValue.ObjectValue?): EmailEmailImage? {
            if (json == null) return null
            return EmailEmailImage(
                fileName = readString(json.fields["file_name"]),
                contentType = readString(json.fields["content_type"]),
                size = readInt64(json.fields["size"]),
                content = readString(json.fields["content"]),
                resourceKey = readString(json.fields["resource_key"]),
                contentDisposition = readString(json.fields["content_disposition"]),
                contentId = readString(json.fields["content_id"]),
                secureEvaluation = readObject(json.fields["secure_evaluation"]) { EmailSecureEvaluation.fromJson(it) },
            )
        }
    }
}
