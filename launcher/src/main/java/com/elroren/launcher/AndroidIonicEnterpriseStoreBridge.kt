/*
 * Both methods open the same preferences file through the application context on the supplied
 * dispatcher, because commit() writes to disk synchronously.
 */
package com.elroren.launcher

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Persists the enterprise store as one raw value in the Capacitor storage preferences on Android.
 */
internal class AndroidIonicEnterpriseStoreBridge(
  private val context: Context,
  private val dispatcher: CoroutineDispatcher,
) : CozeIonicEnterpriseStoreBridge {
  override suspend fun readRaw(): String? = withContext(dispatcher) {
    context.applicationContext
      .getSharedPreferences("CapacitorStorage", Context.MODE_PRIVATE)
      .getString("enterprise-store", null)
  }

  override suspend fun writeRaw(json: String?): Unit = withContext(dispatcher) {
    val editor =
      context.applicationContext
        .getSharedPreferences("CapacitorStorage", Context.MODE_PRIVATE)
        .edit()
    // Writing null removes the key, so a later readRaw() returns null as if nothing was stored.
    if (json == null) editor.remove("enterprise-store") else editor.putString("enterprise-store", json)
    // A failed commit throws IllegalStateException instead of losing the write silently.
    check(editor.commit()) {
      "SharedPreferences.commit() returned false for enterprise-store"
    }
  }
}
