/*
 * Converts an image intent recognition request to and from a BamValue object, with snake_case keys
 * on the wire and camelCase properties in Kotlin. toJson sends each property through
 * bamValueOrNull. fromJson rebuilds the file list by reading each element as an object and passing
 * it to CommonFile.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ImageIntentRecognitionRequest(
  val taskId: String? = null,
  val files: List<CommonFile>? = null,
  val abilityType: CommonAbilityType? = null,
  val query: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "task_id" to bamValueOrNull(taskId),
    "files" to bamValueOrNull(files),
    "ability_type" to bamValueOrNull(abilityType),
    "query" to bamValueOrNull(query),
  )

  companion object {
    // A null object gives a null request. The keys read here must stay in step with those written
    // by toJson.
    fun fromJson(json: BamValue.ObjectValue?): ImageIntentRecognitionRequest? = json?.let {
      ImageIntentRecognitionRequest(
        taskId = readString(it.fields["task_id"]),
        files = readList(it.fields["files"]) { value -> readObject(value) { obj -> CommonFile.fromJson(obj) } },
        abilityType = CommonAbilityType.fromJson(it.fields["ability_type"]),
        query = readString(it.fields["query"]),
       )
    }
  }
}
