/*
 * Thrown when an account session's generation differs from the expected one.
 */
package com.elroren.data.auth.session

internal class StaleAccountSessionException(expectedGeneration: Long, actualGeneration: Long) :
    IllegalStateException("Account session generation changed from $expectedGeneration to $actualGeneration")
