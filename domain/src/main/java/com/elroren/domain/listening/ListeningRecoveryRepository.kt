/*
 * Stores recovery snapshots per owner. Loading may give null, and clearing also needs the session
 * id.
 */
package com.elroren.domain.listening

interface ListeningRecoveryRepository {
    suspend fun load(ownerAccountKey: String): Result<ListeningRecoverySnapshot?>

    suspend fun save(snapshot: ListeningRecoverySnapshot): Result<Unit>

    suspend fun clear(ownerAccountKey: String, sessionId: String): Result<Unit>
}
