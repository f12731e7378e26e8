// Stand-in for Expo's app manifest (expo.modules.manifests.core.Manifest): the manifest's JSON and its legacy id
// (the "id" field, "@owner/slug").
package expo.modules.manifests.core

import org.json.JSONObject

open class Manifest(val rawJson: JSONObject) {
    val legacyID: String?
        get() = rawJson.optString("id").ifEmpty { null }
}
