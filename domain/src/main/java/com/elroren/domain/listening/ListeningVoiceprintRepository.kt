/*
 * Declares suspend operations for voiceprints: reading the gate and the profile list, enrolling,
 * renaming with an optional avatar, and deleting by id, each returning its outcome wrapped in a
 * Result.
 */
package com.elroren.domain.listening

interface ListeningVoiceprintRepository {
  suspend fun getGate(): Result<ListeningVoiceprintGate>

  suspend fun listProfiles(): Result<List<ListeningVoiceprintProfile>>

  suspend fun enroll(
    request: ListeningVoiceprintEnrollRequest,
  ): Result<ListeningVoiceprintProfile>

  suspend fun updateProfile(
    voiceprintId: String,
    name: String,
    avatar: ListeningVoiceprintAvatar? = null,
  ): Result<Unit>

  suspend fun delete(voiceprintId: String): Result<Unit>
}
