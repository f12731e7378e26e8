/*
 * Supplies the commerce snapshot, with failure carried in the Result.
 */
package com.elroren.domain.listening

interface ListeningCommerceRepository {
    suspend fun loadSnapshot(force: Boolean = false): Result<ListeningCommerceSnapshot>
}
