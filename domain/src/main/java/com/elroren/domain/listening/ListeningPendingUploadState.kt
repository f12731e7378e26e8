/*
 * The state of a stored pending upload task: Pending, Claimed or Blocked.
 */
package com.elroren.domain.listening

enum class ListeningPendingUploadState {
    Pending,
    Claimed,
    Blocked,
}
