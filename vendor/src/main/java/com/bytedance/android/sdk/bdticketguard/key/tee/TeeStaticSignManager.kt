/*
 * Keeps one cached static signature for the latest server secTs, stored in memory and persisted as
 * JSON in shared preferences. updateSecTs first checks whether the cached sign is still usable,
 * reading the persisted copy once if memory is empty. When a refresh is needed,
 * createTeeStaticSign either defers the work until boot finishes or hands a TeeStaticSignTask to
 * the serial retry executor. Its callback stores every outcome, and on success it replaces the
 * memory cache and rewrites preferences. getSignResult serves the cached sign, and a key generated
 * for another scene triggers re-signing with the newest known secTs.
 */
package com.bytedance.android.sdk.bdticketguard.key.tee

import android.content.Context
import com.bytedance.android.sdk.bdticketguard.TGLog
import com.bytedance.android.sdk.bdticketguard.TicketGuardInnerFrameWork
import com.bytedance.android.sdk.bdticketguard.data.SecTsData
import com.bytedance.android.sdk.bdticketguard.data.TeeStaticSignResult
import com.bytedance.android.sdk.bdticketguard.gson
import com.bytedance.android.sdk.bdticketguard.init.TicketGuardBootFinishManager
import com.bytedance.android.sdk.bdticketguard.key.KeyStatusListener
import com.bytedance.android.sdk.bdticketguard.setting.TicketGuardSettings
import com.bytedance.android.sdk.bdticketguard.util.SerialAsyncRetryExecutor
import com.google.gson.annotations.SerializedName
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

object TeeStaticSignManager: KeyStatusListener {

    private const val TAG = "TeeStaticSignManager"
    const val LOAD_TEE_SCENE = "tee_static_sign"

    private const val SP_KEY_TEE_STATIC_SIGN_CACHE = "bd_ticket_guard_tee_static_sign_cache"

    /**
     * Newest secTs that passed the refresh check. The boot-finish listener and
     * onKeyGenerateSuccess prefer it over older data.
     */
    @Volatile private var lastSecTsData: SecTsData? = null

    private val signCache = AtomicReference<TeeStaticSign?>(null)
    /**
     * Set once the preference read has been attempted, even if nothing usable was found, so disk
     * is never read again in this process.
     */
    private val hasReadFromSp = AtomicBoolean(false)
    private val readSpLock = Object()


    private val lastSignResult = AtomicReference<TeeStaticSignResult?>(null)


    private val globalSp
            by lazy {
                TicketGuardInnerFrameWork.manager?.ticketGuardInitParam?.applicationContext?.getSharedPreferences(
                    "sp_TicketGuardManager", Context.MODE_PRIVATE
                )
            }

    private val retryExecutor by lazy {
        SerialAsyncRetryExecutor()
    }



    fun updateSecTs(context: Context, secTsData: SecTsData) {
        TGLog.i(TAG, "updateSecTs, secTs: $secTsData")
        // When the current sign is still acceptable, lastSecTsData is deliberately left unchanged.
        if (!checkNeedSignRefresh(secTsData)) return
        lastSecTsData = secTsData
        createTeeStaticSign(context, secTsData)
    }

    /**
     * Returns true when there is no sign, or when a disk-loaded sign has a different secTs. For a
     * sign made in memory, the threshold is multiplied by 1000 and compared with the serverTime
     * difference. For example, with threshold 3600 and a sign serverTime of 1,000,000, a new secTs
     * is ignored until its serverTime reaches 4,600,000.
     */
    private fun checkNeedSignRefresh(secTsData: SecTsData): Boolean {
        // 从持久存储中读取 sign 缓存
        tryLoadSignFromSp()

        val sign = signCache.get()
        // check memory cache
        if (sign == null) return true // sign 和 cache 都没，需要更新

        // if cache exist, check whether secTs is same
        if (sign.secTs == secTsData.secTs) {
            TGLog.d(TAG, "secTs exist , not need to update")
            return false
        } else if (sign.isFromStore) {
            //如果是从磁盘读取的，需要重新生成一次新的。
            return true
        }

        // if sec_ts is different, check interval
        val interval = secTsData.serverTime - sign.serverTime
        if (interval < TicketGuardSettings.staticSignRefreshThreshold.get() * 1000) {
            TGLog.d(TAG, "secTs is not expired, no need to update， interval: $interval")
            return false
        }
        return true
    }



    /**
     * Ensures at most one boot-finish listener is pending. Calls made before boot finishes are
     * dropped, but the listener reads lastSecTsData, so it still signs the newest secTs.
     */
    private var createSignAfterBootFinish = AtomicBoolean(false)

    fun createTeeStaticSign(context: Context, secTsData: SecTsData) {
        TGLog.i(TAG, "createTeeStaticSign, secTs: ${secTsData.secTs} ")
        if (TicketGuardSettings.enableStaticSignFeedReadyOpt.get()) { // 开启优化时等待 bootFinish
            if (!TicketGuardBootFinishManager.hasBootFinish()) { // 启动未完成时，bootFinish 后再生成，只注册一次
                if (createSignAfterBootFinish.compareAndSet(false, true)) {
                    TGLog.i(TAG, "createSignAfterBootFinish, secTs: ${secTsData.secTs} ")
                    TicketGuardBootFinishManager.addBootFinishListener(object :
                        TicketGuardBootFinishManager.TicketGuardBootFinishListener {
                        override fun onBootFinish() {
                            TGLog.i(TAG, "onBootFinish,create sign secTs: ${secTsData.secTs} ")
                            // Cleared before the recursive call so that call can register a
                            // listener again if boot is still reported unfinished.
                            createSignAfterBootFinish.set(false)
                            val signSecTs = lastSecTsData
                            val latestSecTsData = if (signSecTs != null) signSecTs else secTsData
                            createTeeStaticSign(context.applicationContext, latestSecTsData)
                        }
                    })
                }
                return
            }
        }
        // The third argument tells the task whether a sign is already cached in memory.
        retryExecutor.submit(
            TeeStaticSignTask(
                context,
                secTsData,
                signCache.get() != null
            ) { result ->
                lastSignResult.set(result)

                when (result) {
                    is TeeStaticSignResult.Success -> {
                        val sign = TeeStaticSign(
                            sign = result.sign,
                            teePubKey = result.teePubKey,
                            serverTime = secTsData.serverTime,
                            secTs = secTsData.secTs,
                            createSystemTime = System.currentTimeMillis()
                        )

                        // update memory cache
                        signCache.set(sign)
                        // save sign to sp
                        saveToSp(sign)
                        TGLog.i(TAG, "static sign success, sign: $sign")
                    }
                    is TeeStaticSignResult.Fail -> {
                        TGLog.e(TAG, "updateSecTs failed, result: $result")
                    }
                }
            }
        )
    }
    
    /**
     * Returns the cached sign as Success regardless of its age. Without one, it returns code -3102
     * wrapping the last task result, which may be null.
     */
    fun getSignResult(): TeeStaticSignResult {
        tryLoadSignFromSp()

        val sign = signCache.get()
        return if (sign != null) {
            TeeStaticSignResult.Success(
                sign.secTs,
                sign.sign,
                sign.teePubKey,
                sign.serverTime
            )
        } else {
            TeeStaticSignResult.Fail(
                -3102,
                "no sign cache",
                TeeStaticSignResult.NoTeeStaticSignCacheException(lastSignResult.get())
            )
        }
    }


    /**
     * Double-checked read: cheap checks outside the lock, then a recheck inside it. compareAndSet
     * marks the read as done even when the string is empty or parsing throws, so a bad entry is
     * never retried.
     */
    private fun tryLoadSignFromSp() {
        val sp = globalSp ?: return

        // 已有内存缓存时无需读取持久化缓存
        if (signCache.get() != null) return

        // 为了不重复读取，只读取一次
        if (hasReadFromSp.get()) return

        try {
            synchronized(readSpLock) {
                if (signCache.get() != null) return
                if (hasReadFromSp.compareAndSet(false, true)) {
                    val signStr = sp.getString(SP_KEY_TEE_STATIC_SIGN_CACHE, "")
                    if (!signStr.isNullOrEmpty()) {
                        val signCache = gson.fromJson(signStr, TeeStaticSign::class.java)
                        // Entries with an empty sign are discarded. isFromStore is transient, so
                        // it is set here after parsing rather than restored from JSON.
                        if(signCache.sign.length > 0){
                            signCache.isFromStore = true
                            this.signCache.set(signCache)
                            TGLog.i(TAG, "readFromSp success")
                        } else{
                            TGLog.e(TAG, "readFromSp failed, cache is empty")
                        }
                    }
                }
            }

        } catch (e: Exception) {
            TGLog.e(TAG, "readFromSp Failed", e)
        }
    }

    // save sign to sp
    fun saveToSp(teeStaticSign: TeeStaticSign) {
        val sp = globalSp ?: return
        try {
            val signCacheStr = gson.toJson(teeStaticSign)
            sp.edit().putString(SP_KEY_TEE_STATIC_SIGN_CACHE, signCacheStr).apply()
            TGLog.i(TAG, "saveToSp success")
        } catch (e: Exception) {
            TGLog.e(TAG, "saveTpSp failed", e)
        }
    }


    override fun onKeyGenerateSuccess(scene: String) {
        // 密钥变化后需要重新生成 sign
        if (scene == LOAD_TEE_SCENE) return
        TGLog.i(TAG, "onKeyGenerateSuccess, scene: $scene")

        // With no secTs received yet, the data is rebuilt from the cached sign, passing its
        // createSystemTime as the third SecTsData value.
        val secTsData = lastSecTsData ?: signCache.get()?.let {
            // 重新生成 sign 时需要记录生成时间
            SecTsData(
                it.secTs,
                it.serverTime,
                it.createSystemTime
            )
        }
        if (secTsData == null) {
            TGLog.i(TAG, "onKeyGenerateSuccess, secTsData is null")
            return
        }
        val context = TicketGuardInnerFrameWork.applicationContext ?: run {
            TGLog.e(TAG, "onKeyGenerateSuccess, context is null")
            return
        }
        createTeeStaticSign(context, secTsData)
    }

    /**
     * Serialized names fix the JSON keys used in preferences. Defaults let Gson build an instance
     * when fields are missing, which then fails the empty-sign check on load. isFromStore is never
     * persisted.
     */
    data class TeeStaticSign(
        @SerializedName("sign") val sign: String = "",
        @SerializedName("tee_pub_key") val teePubKey: String = "",
        @SerializedName("server_time") val serverTime: Long = 0L,
        @SerializedName("sec_ts") val secTs: String = "",
        @SerializedName("create_system_time") val createSystemTime: Long = 0L
    ){
        /* 磁盘读取标识 */
        @Transient
        var isFromStore: Boolean = false
    }
}
