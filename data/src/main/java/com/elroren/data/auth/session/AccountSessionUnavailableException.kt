/*
 * Thrown when an operation needs an authenticated account session.
 */
package com.elroren.data.auth.session

internal class AccountSessionUnavailableException :
    IllegalStateException("No authenticated account session")
