/*
 * Holds a model's capability flags (functionCall, image, video, audio, prefillResp, cotDisplay)
 * and the type lists for image, video and audio. It converts them to and from a BamValue object
 * whose keys match the property names. toJson and fromJson use the same keys, so a value written
 * by one can be read back by the other.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

data class ModelModelRuntimeTag(
  val functionCall: Boolean? = null,
  val image: Boolean? = null,
  val video: Boolean? = null,
  val audio: Boolean? = null,
  val imageTypes: List<String>? = null,
  val videoTypes: List<String>? = null,
  val audioTypes: List<String>? = null,
  val prefillResp: Boolean? = null,
  val cotDisplay: Boolean? = null
) : BamJsonSerializable {
  /**
   * Every property may be null, so each one is passed through bamValueOrNull before it is placed
   * under its key.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "functionCall" to bamValueOrNull(functionCall),
      "image" to bamValueOrNull(image),
      "video" to bamValueOrNull(video),
      "audio" to bamValueOrNull(audio),
      "imageTypes" to bamValueOrNull(imageTypes),
      "videoTypes" to bamValueOrNull(videoTypes),
      "audioTypes" to bamValueOrNull(audioTypes),
      "prefillResp" to bamValueOrNull(prefillResp),
      "cotDisplay" to bamValueOrNull(cotDisplay)
    )

  companion object {
    fun fromJson(obj: BamValue.ObjectValue?): ModelModelRuntimeTag? {
      // A missing object gives null, not an instance whose fields are all null.
      if (obj == null) return null
      // Each type list is read with readList, which applies readString to every element; the flags
      // use readBoolean on the keys that toJson writes.
      return ModelModelRuntimeTag(
        functionCall = readBoolean(obj.fields["functionCall"]),
        image = readBoolean(obj.fields["image"]),
        video = readBoolean(obj.fields["video"]),
        audio = readBoolean(obj.fields["audio"]),
        imageTypes = readList(obj.fields["imageTypes"]) { readString(it) },
        videoTypes = readList(obj.fields["videoTypes"]) { readString(it) },
        audioTypes = readList(obj.fields["audioTypes"]) { readString(it) },
        prefillResp = readBoolean(obj.fields["prefillResp"]),
        cotDisplay = readBoolean(obj.fields["cotDisplay"])
      )
    }
  }
}
