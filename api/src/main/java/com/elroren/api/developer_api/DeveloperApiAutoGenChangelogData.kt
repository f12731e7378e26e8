/*
 * Models data with no fields: toJson writes an empty object, and fromJson ignores the contents and
 * returns null only for null.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class DeveloperApiAutoGenChangelogData : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiAutoGenChangelogData? {
            if (json == null) return null
            return DeveloperApiAutoGenChangelogData()
        }
    }
}
