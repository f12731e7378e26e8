/*
 * Gson adapter that reads and writes SensitiveString as its raw, unmasked JSON string.
 */
package com.bytedance.android.sdk.bdticketguard

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class SensitiveStringTypeAdapter : TypeAdapter<SensitiveString>() {
  override fun write(jsonWriter: JsonWriter, sensitiveString: SensitiveString?) {
    // A null SensitiveString is written as JSON null.
    jsonWriter.value(sensitiveString?.value)
  }

  override fun read(jsonReader: JsonReader): SensitiveString {
    return SensitiveString(jsonReader.nextString())
  }
}
