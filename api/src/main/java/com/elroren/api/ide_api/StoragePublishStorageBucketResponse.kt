/*
 * Has no fields: toJson always emits an empty object, and fromJson ignores the object's contents,
 * returning a new instance for any non-null input and null for null.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class StoragePublishStorageBucketResponse() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): StoragePublishStorageBucketResponse? = if (json == null) {
            null
        } else {
            StoragePublishStorageBucketResponse()
        }
    }
}
