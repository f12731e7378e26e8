/*
 * Names the two causes a local recording can be tagged with.
 */
package com.elroren.domain.listening

enum class ListeningLocalRecordingReason {
    Network,
    ServiceUnavailable,
}
