/*
 * Maps a package description (artifact, version, changelog, QR code link) to and from a BamValue
 * object keyed by PascalCase names. toJson and fromJson use the same six key strings, so renaming
 * a key on one side alone breaks the round trip. ArtifactId and VersionCode are Strings here yet
 * go through the Int64 helpers, while the other four fields use the plain string helpers.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SystemPackageInfo(
  val artifactId: String? = null,
  val artifactName: String? = null,
  val versionName: String? = null,
  val versionCode: String? = null,
  val changelog: String? = null,
  val qrCodeUrl: String? = null
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "ArtifactId" to bamInt64NumberOrNull(artifactId),
    "ArtifactName" to bamValueOrNull(artifactName),
    "VersionName" to bamValueOrNull(versionName),
    "VersionCode" to bamInt64NumberOrNull(versionCode),
    "Changelog" to bamValueOrNull(changelog),
    "QrCodeUrl" to bamValueOrNull(qrCodeUrl)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SystemPackageInfo? {
      // A null object gives a null result, not an instance with every field null.
      json ?: return null
      return SystemPackageInfo(
        artifactId = readInt64(json.fields["ArtifactId"]),
        artifactName = readString(json.fields["ArtifactName"]),
        versionName = readString(json.fields["VersionName"]),
        versionCode = readInt64(json.fields["VersionCode"]),
        changelog = readString(json.fields["Changelog"]),
        qrCodeUrl = readString(json.fields["QrCodeUrl"])
      )
    }
  }
}
