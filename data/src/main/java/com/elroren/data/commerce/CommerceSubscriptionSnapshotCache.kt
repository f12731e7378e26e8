package com.elroren.data.commerce

import com.elroren.domain.commerce.CommerceSnapshotScope
import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import com.elroren.runtime.kv.CozeKeyValueStore
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import java.util.concurrent.CancellationException

internal class CommerceSubscriptionSnapshotCache(
  private val store: CozeKeyValueStore?,
  private val currentTimeMillis: () -> Long,
) {
  suspend fun read(scope: CommerceSnapshotScope): CommerceSubscriptionSnapshot? {
    val cache = store ?: return null
    return try {
      val raw = cache.getString(CacheKey) ?: return null
      val json = runCatching { Json.parseToJsonElement(raw) as? JsonObject }
        .getOrNull()
      // A missing or unparsable body or any schemaVersion other than 2 counts as corrupt, so the
      // entry is deleted rather than retried on every read.
      if (json == null || json.int("schemaVersion") != 2) {
        removeCorruptedSnapshot(cache)
        return null
      }
      // A scope mismatch only hides the entry and leaves it stored.
      if (!json.matchesStableScope(scope)) {
        return null
      }
      val snapshot = CommerceSubscriptionSnapshot(
        scope = scope,
        subscriptionDetail = json.objectValue("detail")?.toSubscriptionDetail(),
        subscriptionSummary = json.objectValue("summary")?.toSubscriptionSummary(),
        creditBalance = json.objectValue("creditBalance")?.toCreditBalanceSummary(),
      )
      // A snapshot with no detail, summary or credit balance is treated as a miss.
      snapshot.takeIf {
        it.subscriptionDetail != null ||
          it.subscriptionSummary != null ||
          it.creditBalance != null
      }
    } catch (cause: CancellationException) {
      throw cause
    } catch (_: Exception) {
      removeCorruptedSnapshot(cache)
      null
    }
  }

  /**
   * Write failures are ignored; a missing store turns both read and write into no-ops.
   */
  suspend fun write(snapshot: CommerceSubscriptionSnapshot) {
    val cache = store ?: return
    try {
      cache.putString(CacheKey, snapshot.toCacheJson(currentTimeMillis()).toString())
    } catch (cause: CancellationException) {
      throw cause
    } catch (_: Exception) {
    }
  }

  companion object {
    private const val CacheKey = "space-mobile.commerce-subscription-snapshot"
  }
}
