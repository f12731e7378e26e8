/*
 * Carries a background task's output: its text, artifact list and data string. It converts them to
 * and from an object value keyed text, artifacts and data. When reading, the artifacts list is
 * rebuilt item by item: each element is read as an object and passed to
 * BackgroundTaskTaskArtifact.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BackgroundTaskTaskOutput(
  val text: String? = null,
  val artifacts: List<BackgroundTaskTaskArtifact>? = null,
  val data: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
        "text" to bamValueOrNull(text),
        "artifacts" to bamValueOrNull(artifacts),
        "data" to bamValueOrNull(data),
    )

  companion object {
    // A null object yields null rather than an output with every field empty.
    fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskTaskOutput? = json?.let {
        BackgroundTaskTaskOutput(
            text = readString(it.fields["text"]),
            artifacts = readList(it.fields["artifacts"]) { items -> readObject(items) { item -> BackgroundTaskTaskArtifact.fromJson(item) } },
            data = readString(it.fields["data"]),
        )
    }
}
}
