/*
 * Wraps one nested CommonSEMUrl under the JSON key sem_url. It is read through
 * CommonSEMUrl.fromJson and written back under the same key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ResourceGetSEMUrlData(
    val semUrl: CommonSEMUrl? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetSEMUrlData? {
            // A null object returns null instead of an instance whose semUrl is null.
            if (json == null) return null
            return ResourceGetSEMUrlData(
                semUrl = readObject(json.fields["sem_url"]) { CommonSEMUrl.fromJson(it) },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject("sem_url" to bamValueOrNull(this.semUrl))
    }
}
