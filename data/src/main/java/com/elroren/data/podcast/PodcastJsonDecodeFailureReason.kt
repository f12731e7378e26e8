/*
 * Decode failure kinds, each paired with a string wire value.
 */
package com.elroren.data.podcast

enum class PodcastJsonDecodeFailureReason(
    val wireValue: String,
) {
    EmptyBody(wireValue = "empty_body"),
    MalformedJson(wireValue = "malformed_json"),
}
