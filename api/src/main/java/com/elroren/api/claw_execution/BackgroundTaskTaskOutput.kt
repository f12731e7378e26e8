/*
 * Models a background task's output as text, a list of artifacts and a data string, and serializes
 * it to and parses it from a BAM object using the keys "text", "artifacts" and "data".
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BackgroundTaskTaskOutput(
    public val text: String? = null,
    public val artifacts: List<BackgroundTaskTaskArtifact>? = null,
    public val data: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "text" to bamValueOrNull(text),
        "artifacts" to bamValueOrNull(artifacts),
        "data" to bamValueOrNull(data),
    )
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskTaskOutput? {
            val o = json ?: return null
            // The artifacts list is read element by element: each element goes through readObject
            // and then BackgroundTaskTaskArtifact.fromJson, so the artifact parsing rules apply
            // inside this parse.
            return BackgroundTaskTaskOutput(
                text = readString(o.fields["text"]),
                artifacts = readList(o.fields["artifacts"]) { v -> readObject(v) { BackgroundTaskTaskArtifact.fromJson(it) } },
                data = readString(o.fields["data"]),
            )
        }
    }
}
