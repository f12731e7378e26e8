/*
 * Stores, per user, the time onboarding was completed, in a key-value store, with one mutex
 * guarding every access. resolve clears the record while onboarding should show; otherwise it
 * returns the stored time or saves nowSeconds on the first call. complete overwrites the record
 * without checking it.
 */
package com.elroren.launcher

import com.elroren.domain.onboarding.OnboardingStatus
import com.elroren.runtime.kv.CozeKeyValueStore

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 启动弹窗的引导完成时间记录器。
 *
 * 按用户记录引导完成时间；引导需要重新显示时清除已记录的完成时间。
 */
class LaunchPopupCompletionTimes(private val store: CozeKeyValueStore) {
    /**
     * Shared by resolve and complete, so the read-then-write in resolve cannot interleave with a
     * write from complete.
     */
    private val mutex = Mutex()

    /**
     * 解析当前用户的完成时间并在首次完成时冻结为 [nowSeconds]。
     */
    suspend fun resolve(
        userId: String,
        status: OnboardingStatus,
        nowSeconds: Long,
    ): Long? = mutex.withLock {
        val key = key(userId)
        if (status.shouldShow) {
            store.remove(key)
            return@withLock null
        }
        val existingCompletion = store.getLong(key)
        // The first resolve at 100 stores 100. A later resolve at 500 still returns 100.
        if (existingCompletion != null) {
            return@withLock existingCompletion
        }
        store.putLong(key, nowSeconds)
        nowSeconds
    }

    /**
     * 在一个串行临界区内写入本次引导完成时间。
     */
    suspend fun complete(userId: String, nowSeconds: Long): Unit = mutex.withLock {
        store.putLong(key(userId), nowSeconds)
    }

    private fun key(userId: String): String =
        "launch_popup_onboarding_completed_$userId"
}
