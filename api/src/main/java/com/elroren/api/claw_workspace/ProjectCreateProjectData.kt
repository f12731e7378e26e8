/*
 * Wraps a single SessionSession under the session key and converts it to and from a BamValue
 * object.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ProjectCreateProjectData(
    val session: SessionSession? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session" to bamValueOrNull(session),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCreateProjectData? {
          // A null input returns null; otherwise the session object is decoded by
          // SessionSession.fromJson.
          if (json == null) return null
          return ProjectCreateProjectData(
            session = json.fields["session"].readObject{ SessionSession.fromJson(it) },
          )
        }
    }
}
