/*
 * Suspends while LoginRepository invalidates the current login session, so it must be called from
 * a coroutine.
 */
package com.elroren.launcher

import com.elroren.data.auth.LoginRepository
import kotlinx.coroutines.CoroutineScope

internal object SessionInvalidator {
  suspend fun invalidate(scope: CoroutineScope) {
    LoginRepository.invalidateSession()
  }
}
