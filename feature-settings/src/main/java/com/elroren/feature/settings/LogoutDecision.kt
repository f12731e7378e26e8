/*
 * Adapts AuthRepository.logout into a suspend function value that passes its Result<Unit> straight
 * through.
 */
package com.elroren.feature.settings

import com.elroren.domain.auth.AuthRepository

import kotlin.Result
import kotlin.Unit

private class LogoutDecision(
  private val receiver: AuthRepository,
) : suspend () -> Result<Unit> {
  override suspend fun invoke(): Result<Unit> {
    return receiver.logout()
  }
}
