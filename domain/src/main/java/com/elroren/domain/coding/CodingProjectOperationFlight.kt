/*
 * Contract for running suspend work through a flight and then ending it by finishing or
 * cancelling.
 */
package com.elroren.domain.coding

interface CodingProjectOperationFlight {
    suspend fun <T> dispatch(delegate: suspend () -> T): T
    suspend fun finish()
    suspend fun cancel()
}
