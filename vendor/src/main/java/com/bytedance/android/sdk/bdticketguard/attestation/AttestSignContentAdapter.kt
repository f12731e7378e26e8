/*
 * Gson adapter that stores AttestSignContent as one JSON string through serialize, and rebuilds it
 * through deserialize, so both raw and JSON-shaped text read back.
 */
package com.bytedance.android.sdk.bdticketguard.attestation

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class AttestSignContentAdapter : TypeAdapter<AttestSignContent>() {
    override fun write(out: JsonWriter, value: AttestSignContent?) {
        out.value(value?.serialize())
    }

    override fun read(`in`: JsonReader): AttestSignContent {
        val json = `in`.nextString()
        return AttestSignContent.deserialize(json)
    }
}
