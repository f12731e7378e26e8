// Stand-in for Expo's app manifest (expo.modules.manifests.core.Manifest): the manifest's JSON, its legacy id
// (the "id" field, "@owner/slug") and the development server address (extra.expoClient.hostUri).
package expo.modules.manifests.core

import org.json.JSONObject

open class Manifest(val rawJson: JSONObject) {
    val legacyID: String?
        get() = rawJson.optString("id").ifEmpty { null }

    val hostUri: String?
        get() = rawJson.optJSONObject("extra")?.optJSONObject("expoClient")?.optString("hostUri")?.ifEmpty { null }
}
