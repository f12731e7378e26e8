/*
 * Keeps, per account and meeting, a trimmed local audio path in a key-value store, and asks the
 * archive to keep the matching recording available for playback. `resolve` reads that stored value
 * back and asks the archive for a playback source, dropping the stored entry once no source is
 * returned. One mutex covers both the write-plus-retain step and the read-plus-cleanup step, so a
 * retain and a resolve never interleave within one instance. Both methods report failures as
 * `Result`, except cancellation, which is rethrown.
 */
package com.elroren.data.listening

import com.elroren.domain.listening.ListeningLocalAudioArchive
import com.elroren.domain.listening.ListeningRecordingIdentity
import com.elroren.runtime.kv.CozeKeyValueStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 根据账号与会议边界持久化旁听会议的本地音频索引。
 */
class CozeListeningLocalAudioRepository(
  private val store: CozeKeyValueStore,
  private val archive: ListeningLocalAudioArchive,
) {
  /**
   * Shared by `retain` and `resolve`; it only orders calls made through this instance, not other
   * users of the same store.
   */
  private val mutex = Mutex()

  suspend fun retain(
    ownerAccountKey: String,
    meetingId: String,
    localAudioPath: String,
    recordingIdentity: ListeningRecordingIdentity,
  ): Result<Unit> =
    try {
      // Built outside the lock, so a blank account key or meeting ID fails with
      // IllegalArgumentException before anything is written.
      val key = storageKey(ownerAccountKey, meetingId)
      val indexJson = localAudioPath.trim()
      require(indexJson.isNotEmpty()) { "旁听本地音频路径不能为空" }
      mutex.withLock {
        // The store write happens before archive retention; if `retainForPlayback` fails, the
        // stored value is left in place and the call returns failure.
        store.putString(key, indexJson)
        archive.retainForPlayback(recordingIdentity).getOrThrow()
      }
      Result.success(Unit)
    } catch (e: CancellationException) {
      // Rethrown so that coroutine cancellation keeps propagating instead of turning into a failed
      // `Result`.
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }

  suspend fun resolve(
    ownerAccountKey: String,
    meetingId: String,
  ): Result<String?> =
    try {
      val key = storageKey(ownerAccountKey, meetingId)
      Result.success(
        mutex.withLock {
          // A missing or whitespace-only stored value yields success(null) without calling the
          // archive.
          val indexValue = store.getString(key)?.trim()?.takeIf { it.isNotEmpty() }
          indexValue?.let { index ->
            val playbackSource =
              archive.resolvePlaybackSource(index).getOrThrow()?.trim()?.takeIf { it.isNotEmpty() }
            // 播放源已不可用时清除失效的索引
            if (playbackSource == null) {
              store.remove(key)
              null
            } else {
              playbackSource
            }
          }
        },
      )
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }

  private fun storageKey(
    ownerAccountKey: String,
    meetingId: String,
  ): String {
    val owner = ownerAccountKey.trim()
    val normalizedMeetingId = meetingId.trim()
    require(owner.isNotEmpty()) { "旁听本地音频账号标识不能为空" }
    require(normalizedMeetingId.isNotEmpty()) { "旁听本地音频 meetingId 不能为空" }
    // The owner's length is placed before the owner, so splits stay distinct: owner "a" with
    // meeting "b1" gives "…v1:1:ab1", while owner "ab" with meeting "1" gives "…v1:2:ab1".
    return "$STORE_KEY_PREFIX${owner.length}:$owner$normalizedMeetingId"
  }

  private companion object {
    const val STORE_KEY_PREFIX = "listening.local_audio.v1:"
  }
}
