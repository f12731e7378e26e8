/*
 * Keeps a module-wide count of active voice input registrations and notifies subscribed listeners
 * on each change. Release closures work once; waiters subscribe until the count hits zero or a
 * timeout passes, and the composable ties a registration to its active flag and lifetime.
 */
package com.elroren.voice

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

private val listeners = mutableSetOf<() -> Unit>()
private var activeCount = 0

private fun emit() {
  // Iterates a copy so a listener may unsubscribe itself while being called.
  listeners.toList().forEach { it() }
}

private fun subscribeVoiceInputActivity(listener: () -> Unit): () -> Unit {
  listeners.add(listener)
  return { listeners.remove(listener) }
}

fun isVoiceInputActive(): Boolean = activeCount > 0

fun registerVoiceInputActivity(): () -> Unit {
  var released = false
  activeCount += 1
  emit()
  return {
    // The flag makes release idempotent, so repeated calls never decrement twice.
    if (!released) {
      released = true
      activeCount = maxOf(0, activeCount - 1)
      emit()
    }
  }
}

suspend fun waitForVoiceInputInactive(timeoutMs: Long? = null): String {
  if (!isVoiceInputActive()) return "inactive"
  val deferred = CompletableDeferred<String>()
  lateinit var cleanup: () -> Unit
  cleanup = subscribeVoiceInputActivity {
    if (!isVoiceInputActive()) {
      cleanup()
      deferred.complete("inactive")
    }
  }
  return if (timeoutMs == null) {
    deferred.await()
  } else {
    withTimeoutOrNull(timeoutMs) { deferred.await() } ?: run {
      cleanup()
      "timeout"
    }
  }
}

@Composable
fun VoiceInputActivityEffect(active: Boolean) {
  val registration = remember { VoiceInputActivityRegistration() }
  DisposableEffect(active) {
    registration.update(active)
    onDispose {
      // Releases only if this effect had registered; the next effect registers again when active
      // turns true.
      if (active) {
        registration.update(false)
      }
    }
  }
  DisposableEffect(registration) {
    onDispose { registration.dispose() }
  }
}
