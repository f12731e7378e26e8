/*
 * Runs an ordered list of key-pair recovery strategies, taken from settings, for an alias. It
 * stops at the first success and reports the winning strategy, the errors from strategies that
 * failed before it, and the time spent. Names from settings are looked up among three known
 * strategies, and a per-strategy flag can hand a recovered pair to a verifier. Public keys can be
 * saved as Base64 in a private SharedPreferences file. File-level helpers detect the keystore
 * generation, read and write fields by reflection, run the Flipped init at most once, and walk
 * exception cause chains.
 */
package com.bytedance.android.sdk.bdticketguard.key

import android.os.SystemClock
import android.util.Base64

import com.bytedance.android.sdk.bdticketguard.TGLog
import com.bytedance.android.sdk.bdticketguard.data.KeyPairRecoveryResult
import com.bytedance.android.sdk.bdticketguard.data.TeeRecoveryFinalResult
import com.bytedance.android.sdk.bdticketguard.setting.TicketGuardSettings
import com.bytedance.android.sdk.bdticketguard.utils.TGResult

import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.bytedance.android.sdk.bdticketguard.TicketGuardInnerFrameWork
import com.bytedance.mira.plugin.hook.flipped.Flipped
import java.util.concurrent.atomic.AtomicBoolean

internal object TeeKeyRecovery {

  private const val TAG = "TeeKeyRecovery"

  /**
   * Keyed by each strategy's own name, so names in settings must match these exactly.
   */
  private val availableMethods: Map<String, TeeKeyPairRecoveryMethod> by lazy {
    listOf(RecoverPubKeyViaReflect, RecoverPubKeyFromSp, KeyStore2KeyPairReflectRecovery).associateBy { it.name }
  }

  /**
   * Built once from the settings object. A missing object gives an empty map, non-boolean values
   * count as false, and settings changes after first access are not seen.
   */
  private val verifyEnableMap: Map<String, Boolean> by lazy {
    val map = TicketGuardSettings.pubKeyRecoveryMethodsVerify()
    if (map == null) return@lazy emptyMap()
    val result = mutableMapOf<String, Boolean>()
    map.keys()?.forEach { key ->
      result[key] = map.optBoolean(key, false)
    }
    result
  }

  /**
   * Strategies missing from the verify map are never verified.
   */
  private fun isEnableVerify(methodName: String) = verifyEnableMap[methodName] ?: false

  /**
   * Recomputed on every access, so a settings change applies to the next recovery. Unknown names
   * are dropped; order and duplicates from settings are kept.
   */
  private val methods: List<TeeKeyPairRecoveryMethod>
    get() {
      val methodNames = TicketGuardSettings.pubKeyRecoveryMethods()
      TGLog.i(TAG, "getMethods: $methodNames")
      return methodNames.mapNotNull {
        availableMethods[it]
      }
    }

  fun getCurrentMethodList(): List<String> = methods.map { it.name }

  /**
   * Does nothing unless pre-init is enabled in settings; the atomic flag inside
   * initFlippedIfNeeded stops a later call from repeating the init.
   */
  fun initialize() {
    if (!TicketGuardSettings.enablePreinitFlipped()) return
    initFlippedIfNeeded("Pre init")
  }

  /**
   * Takes pubKeyResult before privKeyResult, the reverse of recoverKeyPair's parameter order.
   */
  fun tryRecoverTeeKeyPair(
    alias: String?,
    pubKeyResult: TGResult<PublicKey>,
    privKeyResult: TGResult<PrivateKey>,
  ): TeeRecoveryFinalResult {
    val begin = SystemClock.elapsedRealtimeNanos()
    // Snapshot the list once, so the log, the loop and the reported enabledMethods all see the
    // same strategies.
    val methods = methods
    var successfulResult: Pair<String, KeyPairRecoveryResult.Success>? = null
    val failedResults = mutableListOf<Pair<String, KeyPairRecoveryResult.Error>>()
    var successfulIndex: Int = -1
    TGLog.i(
      TAG,
      "tryRecoverTeeKeyPair start, methods: ${methods.map { it.name }}"
    )
    // The run label lets the forEach lambda stop the loop at the first success. For example, with
    // three strategies where the second succeeds, failedMethods holds the first one's error,
    // successfulIndex is 1, and the third never runs. Exceptions thrown by a strategy propagate
    // out of this method.
    run {
      methods.forEachIndexed { index, method ->
        val result = method.recoverKeyPair(alias, privKeyResult, pubKeyResult)
        TGLog.i(TAG, "tryRecover $method result: $result")
        when (result) {
          is KeyPairRecoveryResult.Success -> {
            successfulResult = method.name to result
            successfulIndex = index
          }
          is KeyPairRecoveryResult.Error -> failedResults.add(method.name to result)
        }
        // 一个成功就退出
        if (successfulResult != null) return@run
      }
    }
    // The duration covers only the strategy loop, not verification.
    val end = SystemClock.elapsedRealtimeNanos()
    return successfulResult?.let { (methodName, success) -> 
      if (isEnableVerify(methodName)) {
        // The verifier's return value is not used, so verification never changes the returned
        // Success.
        ParallelKeyPairVerifier.verifyAndMonitor(
          success.privKey,
          success.pubKey,
          methodName,
          successfulIndex
        )
      }
      TeeRecoveryFinalResult.Success(
        pubKey = success.pubKey,
        privKey = success.privKey,
        keySource = methodName,
        isPubKeyFromLocalSp = success.isPubKeyFromLocalSp,
        phaseTimes = success.phaseTimes,
        failedMethods = failedResults.map { it.first to it.second.error },
        durationNs = end - begin,
        enabledMethods = methods.map { it.name },
      )
    } ?: TeeRecoveryFinalResult.Failed(
      failedMethods = failedResults.map { it.first to it.second.error },
      durationNs = end - begin,
      enabledMethods = methods.map { it.name },
    )
  }

  /**
   * The stored key is this prefix plus the alias; a null alias gives the bare prefix.
   */
  const val KEY_TEE_BACKUP_PUB_KEY_PREFIX = "tee_backup_key_"

  /**
   * 保存
   */
  fun savePubKeyToSp(alias: String?, pubKey: PublicKey?) {
    // A null key is ignored, and nothing is written when the preferences are unavailable; apply()
    // writes asynchronously.
    if (pubKey != null) {
      // save public key to shared preferences
      val b64Key = Base64.encodeToString(pubKey.encoded, Base64.NO_WRAP)
      sp?.edit()?.putString(KEY_TEE_BACKUP_PUB_KEY_PREFIX + (alias ?: ""), b64Key)?.apply()
    }
  }

  /**
   * 尝试恢复公钥（公钥丢失的场景下）
   */
  fun recoverKeyStore2KeyPairViaReflect(keyStore: KeyStore, alias: String?, tryRecoverPubKeyFromStorage: Boolean = true) : KeyPairRecoveryResult {
    return KeyStore2KeyPairReflectRecovery.recoverKeyStore2KeyPairViaReflect(keyStore, alias, tryRecoverPubKeyFromStorage) 
  }

}

private const val TAG = "TeeKeyRecovery"

/**
 * Guards the Flipped init process-wide, so it is attempted at most once even if that attempt
 * fails.
 */
private val isFlippedInitialized = AtomicBoolean(false)

/**
 * Null if no application context exists at first access, and it stays null because lazy caches the
 * result.
 */
internal val sp: SharedPreferences? by lazy {
    TicketGuardInnerFrameWork.applicationContext?.getSharedPreferences("sp_TicketGuardManager", Context.MODE_PRIVATE)
}

/**
 * Returns 1 for the legacy keystore, 2 when the keystore2 provider exists, and -1 otherwise. For
 * example, API 30 with only the old provider class gives 1, while API 30 with both classes gives
 * 2.
 */
internal fun getKeyStoreVersion(): Int {
    val isPreOrs = if (Build.VERSION.SDK_INT < 31) 1 else 0
    val useKeyStore2 = if (findClass("android.security.keystore2.AndroidKeyStoreProvider") != null) 1 else 0
    val useAndroidKeyStore = if (findClass("android.security.keystore.AndroidKeyStoreProvider") != null) 1 else 0
    // Legacy keystore: below API 31, only the old provider class is present
    val isOrs = if (isPreOrs != 0 && useKeyStore2 == 0 && useAndroidKeyStore != 0) 1 else 0
    return when {
        isOrs != 0 -> 1
        useKeyStore2 != 0 -> 2
        else -> -1
    }
}

/**
 * Any Throwable, including linkage errors, is turned into null.
 */
private fun findClass(className: String): Class<*>? {
    return try {
        Class.forName(className)
    } catch (_: Throwable) {
        null
    }
}

/**
 * Only NoSuchFieldException is caught; access failures propagate. Pass a null instance for static
 * fields.
 */
internal fun getField(instance: Any?, declaring: Class<*>, name: String): Any? {
    return try {
        val field = declaring.getDeclaredField(name)
        field.isAccessible = true
        field.get(instance)
    } catch (e: NoSuchFieldException) {
        TGLog.w(TAG, "Field $name not found in ${declaring.name}", e)
        null
    }
}

/**
 * Nothing is caught here; lookup and set failures go to the caller.
 */
internal fun setField(declaring: Class<*>, instance: Any?, name: String, value: Any?) {
    val field = declaring.getDeclaredField(name)
    field.isAccessible = true
    field.set(instance, value)
}

internal fun initFlippedIfNeeded(tag: String) {
    // compareAndSet lets only the first caller, across threads, run the init.
    if (isFlippedInitialized.compareAndSet(false, true)) {
        try {
            Flipped.invokeHiddenApiRestrictions()
            TGLog.i(TAG, "Flipped initialized ($tag)")
        } catch (t: Throwable) {
            TGLog.e(TAG, "Failed to init Flipped ($tag)", t)
        }
    }
}

/**
 * Returns false for null. The walk is capped at 20 links so that a cyclic cause chain cannot loop
 * forever.
 */
internal fun hasMessageInChain(t: Throwable?, needle: String): Boolean {
    var cur = t
    var depth = 0
    while (cur != null && depth++ < 20) {
        val msg = cur.message
        if (msg != null && msg.contains(needle)) {
            return true
        }
        cur = cur.cause
    }
    return false
}

/**
 * Outermost first, at most 20 entries, each being the simple class name plus ": message" when the
 * message is not blank.
 */
private fun throwableChain(t: Throwable?): List<String> {
    val out = ArrayList<String>()
    var cur = t
    var depth = 0
    while (cur != null && depth++ < 20) {
        val name = cur.javaClass.simpleName
        val msg = cur.message
        out.add(if (msg.isNullOrBlank()) name else "$name: $msg")
        cur = cur.cause
    }
    return out
}
