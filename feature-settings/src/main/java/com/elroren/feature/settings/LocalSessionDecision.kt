/*
 * Exposes AuthRepository.hasLocalSession as a callable suspend function that yields a Boolean.
 */
package com.elroren.feature.settings

import com.elroren.domain.auth.AuthRepository

private class LocalSessionDecision(
  private val receiver: AuthRepository,
) : suspend () -> Boolean {
  override suspend fun invoke(): Boolean {
    return receiver.hasLocalSession()
  }
}
