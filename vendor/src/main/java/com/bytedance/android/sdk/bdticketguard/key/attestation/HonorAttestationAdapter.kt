/*
 * Obtains a signed device-attestation token (a JWS) from Honor's RiskDetect service on Honor
 * phones and attaches it to requests as a header. getAlternateRequestParams hashes the TEE and REE
 * public keys into a nonce and passes it to doHonorAttestation. That method checks device support,
 * then calls RiskDetect either through reflection or directly through FraudDetect, depending on a
 * setting. Both paths end in buildAttestResult, which turns a raw code and info string into
 * Success or Error. The first successful token is kept in resultCache and reused, and key storage
 * and key generation are delegated to AndroidAttestationAdapter.
 */
package com.bytedance.android.sdk.bdticketguard.key.attestation

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.util.Base64
import com.bytedance.android.sdk.bdticketguard.AttestationLocalException
import com.bytedance.android.sdk.bdticketguard.AttestationSnapshot
import com.bytedance.android.sdk.bdticketguard.RequestParams
import com.bytedance.android.sdk.bdticketguard.TGLog
import com.bytedance.android.sdk.bdticketguard.TTHeader
import com.bytedance.android.sdk.bdticketguard.setting.TicketGuardSettings
import com.hihonor.android.security.riskdetect.AuthRequest
import com.hihonor.android.security.riskdetect.FraudDetect
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.MessageDigest

/**
 * Honor RiskDetect 设备校验能力适配
 */
object HonorAttestationAdapter : BaseAttestationAdapter() {
    private const val TAG = "HonorAttestationAdapter"

    private const val HEADER_HONOR_ATTEST_INFO = "bd-ticket-guard-attest-jws"

    private const val HONOR = "HONOR"

    /**
     * Sent as the alg field of every AuthRequest, on both the reflection path and the direct SDK
     * path.
     */
    private var alg = "ecc256"

    /**
     * Process-wide and not keyed by nonce: once a JWS is stored, every later call returns it,
     * whatever public keys it is given.
     */
    @Volatile
    private var resultCache: String? = null

    private fun getAppId(): String {
        return TicketGuardSettings.honorSdkAppId()
    }

    /**
     * Needs at least two non-empty-tailed segments after splitting on ".". For example, "a.b.c"
     * gives 3 parts and is valid, "abc" gives 1, and "a." becomes ["a"] after trailing empties are
     * dropped, so it is rejected.
     */
    private fun isValidJws(jws: String): Boolean {
        val parts = jws.split(".").dropLastWhile { it.isEmpty() }
        return parts.size >= 2
    }

    fun isApplicable(): Boolean {
        return isRiskDetectSupported()
    }

    fun isHonor(): Boolean {
        return Build.MANUFACTURER.equals(HONOR, ignoreCase = true)
    }

    /**
     * 检查 Honor 设备的 SDK 版本是否支持风控能力
     * @return true 如果设备是 Honor 且 SDK 版本满足要求
     */
    private fun isRiskDetectSupported(): Boolean {
        // 检查是否为 Honor 设备
        val isHonor = isHonor()
        if (!isHonor) {
            TGLog.i(TAG, "isRiskDetectSupported: not Honor, brand: ${Build.MANUFACTURER}")
            return false
        }

        // When this setting is on, magicOsSdkInt stays 0 and only the Android API level decides
        // support.
        val ignoreHonorSdkVer = TicketGuardSettings.honorAttestationIgnoreHonorSdkVer()
        // 获取 MagicOS SDK 版本
        var magicOsSdkInt = 0
        if (!ignoreHonorSdkVer) {
            magicOsSdkInt = try {
                com.hihonor.android.os.Build.VERSION.MAGIC_SDK_INT
            } catch (e: Exception) {
                TGLog.e(TAG, "isRiskDetectSupported: read MAGIC_SDK_INT failed", e)
                0
            }
            // 若常量为 0，尝试通过反射读取字段
            if (magicOsSdkInt <= 0) {
                TGLog.w(TAG, "isRiskDetectSupported: MAGIC_SDK_INT is 0, retrying via reflection")
                magicOsSdkInt = try {
                    com.hihonor.android.os.Build.VERSION.MAGIC_SDK_INT
                    val buildVersionClass = com.hihonor.android.os.Build.VERSION::class.java
                    val field = buildVersionClass.getField("MAGIC_SDK_INT")
                    ((field.get(null) as? Int) ?: 0).also {
                        TGLog.i(TAG, "isRiskDetectSupported: reflection MAGIC_SDK_INT=$it")
                    }
                } catch (e: Exception) {
                    TGLog.e(TAG, "isRiskDetectSupported: reflection read MAGIC_SDK_INT failed", e)
                    0
                }
            }
        }
        val androidSdkInt = Build.VERSION.SDK_INT

        // 如果是荣耀手机，风控能力要求 Android SDK >= API 33 (Android 13+)
        val isSdkSupported = androidSdkInt >= MIN_SDK_INT &&
            (ignoreHonorSdkVer || magicOsSdkInt >= API_MAGICOS_8_0)

        TGLog.i(
            TAG,
            "isRiskDetectSupported: isHonor=true, magicOsSdkInt=$magicOsSdkInt, androidSdkInt=$androidSdkInt, ignoreHonorSdkVer=$ignoreHonorSdkVer, isSdkSupported=$isSdkSupported",
        )
        return isSdkSupported
    }

    override fun getAlternateRequestParams(
        snapshot: AttestationSnapshot,
        attestationInfo: AttestationInfo,
    ): RequestParams? {
        val appId = getAppId()
        // Set before the cache check, so the snapshot carries the app id even when a cached token
        // is returned.
        snapshot.extraAppData = appId

        // Return cached result if available
        resultCache?.let {
            return RequestParams(
                requestType = "honor",
                headers = listOf(TTHeader(HEADER_HONOR_ATTEST_INFO, it)),
            )
        }

        // Generate nonce from public keys
        val keys = attestationInfo.teePublicKey + "#" + attestationInfo.reePublicKey
        val messageDigest = MessageDigest.getInstance("SHA-256")
        val nonceString = Base64.encodeToString(messageDigest.digest(keys.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)

        // Perform Honor RiskDetect attestation
        return when (val result = doHonorAttestation(nonceString, appId)) {
            is HonorAttestResult.Success -> {
                resultCache = result.result
                RequestParams(
                    requestType = "honor",
                    headers = listOf(TTHeader(HEADER_HONOR_ATTEST_INFO, result.result)),
                )
            }
            is HonorAttestResult.Error -> {
                TGLog.e(TAG, "Honor attestation failed", result.exception)
                // A failed attestation is not returned as null. It surfaces as an exception
                // carrying the adapter's negative error code and message.
                throw AttestationLocalException(snapshot, result.errorCode, result.errorMsg)
            }
        }
    }

    sealed class HonorAttestResult {
        /**
         * code is normally 0, but buildAttestResult also produces Success for a nonzero code when
         * the info is still a well-formed JWS.
         */
        data class Success(val code: Int, val result: String) : HonorAttestResult()
        data class Error(val errorCode: Int, val errorMsg: String, val exception: Throwable? = null) : HonorAttestResult()
    }

    override fun needUpgradeAttestation(): Boolean {
        return TicketGuardSettings.enableHonorAdapterUpgrade()
    }
    override fun init(): Boolean {
        return true
    }

    override fun getAttestationKeyStore(): KeyStore {
        return AndroidAttestationAdapter.getAttestationKeyStore()
    }

    override fun getKeyPairGenerator(keyGenSpec: KeyGenParameterSpec): KeyPairGenerator {
        return AndroidAttestationAdapter.getKeyPairGenerator(keyGenSpec)
    }

    // ============== Real RiskDetect reflection helpers ==============

    private const val CLASS_APP_IDENTITY = "com.hihonor.android.security.riskdetect.AppIdentity"
    private const val CLASS_APP_IDENTITY_RESULT = "com.hihonor.android.security.riskdetect.AppIdentity\$AppIdentityResult"
    private const val CLASS_AUTH_REQUEST = "com.hihonor.android.security.riskdetect.AuthRequest"
    private const val METHOD_GET_APP_IDENTITY = "getAppIdentity"
    private const val METHOD_GET_ERROR_CODE = "getErrorCode"
    private const val METHOD_GET_RESULT_INFO = "getResultInfo"

    private const val API_MAGICOS_8_0 = 38 // MagicOS 8.0
    private const val MIN_SDK_INT = Build.VERSION_CODES.TIRAMISU // 风控能力要求 Android 13 及以上

    /**
     * Used when the reflected result gives no Int code or the call throws, so a missing code never
     * looks like SUCCEED (0).
     */
    private const val FAILED_NO_ERROR_CODE = -9999
    private const val SUCCEED = 0

    @Volatile private var appIdentityConstructor: Constructor<*>? = null
    @Volatile private var getAppIdentityMethod: Method? = null
    @Volatile private var getErrorCodeMethod: Method? = null
    @Volatile private var getResultInfoMethod: Method? = null

    /**
     * 创建 AppIdentity 实例用于调用 Honor RiskDetect。
     * - 通过约定的类/构造器/方法名反射创建对象
     */
    private fun buildAppIdentityInstance(nonce: String, appId: String): Any {
        // 提前加载关键类/方法引用
        ensureRiskDetectReflectionLoaded()
        return synchronized(this) {
            try {
                val ctor = requireNotNull(appIdentityConstructor)
                // The AuthRequest class is taken from the constructor's own parameter type, so the
                // instance matches the class loader that AppIdentity expects.
                val authRequestClass = ctor.parameterTypes[0]
                // Built with the no-arg constructor, then nonce, appId and alg are set through
                // setters looked up by name. A missing setter throws, and the exception is logged
                // and rethrown.
                val authRequest = authRequestClass.getDeclaredConstructor().newInstance().apply {
                    authRequestClass.getMethod("setNonce", String::class.java).invoke(this, nonce)
                    authRequestClass.getMethod("setAppId", String::class.java).invoke(this, appId)
                    authRequestClass.getMethod("setAlg", String::class.java).invoke(this, alg)
                }
                val identity = ctor.newInstance(authRequest)
                TGLog.i(TAG, "Honor RiskDetect initialized successfully (reflect)")
                identity
            } catch (e: Exception) {
                TGLog.e(TAG, "Failed to initialize RiskDetect (reflect)", e)
                throw e
            }
        }
    }

    /**
     * 创建 FraudDetect 并配置请求参数（直接 SDK 路径），返回已配置好的 detector。
     */
    private fun prepareFraudDetectRequest(nonce: String, appId: String): FraudDetect {
        // The lock serializes only building the detector. The detection call itself happens later,
        // outside the lock, in doHonorAttestationByFraudDetect.
        return synchronized(this) {
            try {
                val authRequest = AuthRequest().apply {
                    setNonce(nonce)
                    setAppId(appId)
                    setAlg(alg)
                }
                FraudDetect(authRequest).also {
                    TGLog.i(TAG, "Honor RiskDetect initialized successfully (sdk)")
                }
            } catch (e: Exception) {
                TGLog.e(TAG, "Failed to initialize RiskDetect (sdk)", e)
                throw e
            }
        }
    }

    /**
     * Double-checked loading: the unlocked check skips the lock once all four references are set.
     * If any lookup throws, the set is left incomplete and the next call retries.
     */
    private fun ensureRiskDetectReflectionLoaded() {
        if (
            appIdentityConstructor != null &&
            getAppIdentityMethod != null &&
            getErrorCodeMethod != null &&
            getResultInfoMethod != null
        ) return
        synchronized(this) {
            if (
                appIdentityConstructor != null &&
                getAppIdentityMethod != null &&
                getErrorCodeMethod != null &&
                getResultInfoMethod != null
            ) return
            val appIdentityClass = Class.forName(CLASS_APP_IDENTITY)
            val resultClass = Class.forName(CLASS_APP_IDENTITY_RESULT)
            // AuthRequest is loaded through AppIdentity's class loader so getConstructor matches
            // the exact parameter class. Class.forName failures propagate to the caller.
            val authRequestClass = appIdentityClass.classLoader!!.loadClass(CLASS_AUTH_REQUEST)
            try {
                appIdentityConstructor = appIdentityClass.getConstructor(authRequestClass)
            } catch (e: Exception) {
                // The message lists every declared constructor and method signature of
                // AppIdentity, so a changed SDK shape can be diagnosed from logs.
                TGLog.e(
                    TAG,
                    "Failed to get constructor for AppIdentity, " +
                            "constructors in appIdentityClass: ${appIdentityClass.declaredConstructors.map{ "${it.name}(${it.parameterTypes.joinToString(",") { type -> type.name }})" }}," +
                            " methods in appIdentityClass: ${appIdentityClass.declaredMethods.map{ "${it.name}(${it.parameterTypes.joinToString(",") { type -> type.name }})" }}",
                    e
                )
                throw e
            }
            getAppIdentityMethod = appIdentityClass.getMethod(METHOD_GET_APP_IDENTITY)
            getErrorCodeMethod = resultClass.getMethod(METHOD_GET_ERROR_CODE)
            getResultInfoMethod = resultClass.getMethod(METHOD_GET_RESULT_INFO)
        }
    }

    private fun getErrorCode(result: Any?): Int {
        return try {
            (getErrorCodeMethod!!.invoke(result) as? Int) ?: FAILED_NO_ERROR_CODE
        } catch (e: Exception) {
            TGLog.e(TAG, "Honor RiskDetect getErrorCode failed", e)
            FAILED_NO_ERROR_CODE
        }
    }

    /**
     * A non-String or null result, or an exception, yields "", which buildAttestResult then treats
     * as an invalid JWS.
     */
    private fun getResultInfo(result: Any?): String {
        return try {
            (requireNotNull(getResultInfoMethod)
                .invoke(result) as? String) ?: ""
        } catch (e: Exception) {
            TGLog.e(TAG, "Honor RiskDetect getResultInfo failed", e)
            ""
        }
    }

    /**
     * 执行 Honor 设备鉴权（按配置选择反射或直接 SDK 方式）。
     * @param nonce 请求随机串
     * @return 鉴权成功返回 JWS；失败返回对应错误码与错误原因。
     */
    @JvmOverloads
    fun doHonorAttestation(nonce: String, appId: String = getAppId()): HonorAttestResult {
        val enableReflect = TicketGuardSettings.enableHonorAttestationReflect()
        TGLog.i(TAG, "Honor attestation start, useReflect=$enableReflect")
        // The support check runs before either path. The public ByReflect and ByFraudDetect entry
        // points skip it when called directly.
        if (!isRiskDetectSupported()) {
            return HonorAttestResult.Error(-2201, "Honor risk detect not supported", null)
        }
        return if (enableReflect) {
            doHonorAttestationByReflect(nonce, appId)
        } else {
            doHonorAttestationByFraudDetect(nonce, appId)
        }
    }

    fun doHonorAttestationByReflect(nonce: String, appId: String = getAppId()): HonorAttestResult {
        val identity: Any = try {
            buildAppIdentityInstance(nonce, appId)
        } catch (e: Throwable) {
            TGLog.e(TAG, "Failed to initialize RiskDetect (reflect), current ClassLoader: ${Thread.currentThread().contextClassLoader}", e)
            // Reflection-path codes are in the -23xx range: -2302 for setup failure, -2303 for a
            // null or throwing getAppIdentity, and -2304 or -231x from buildAttestResult.
            return HonorAttestResult.Error(-2302, "Init error", e)
        }
        val resultObj = try {
            // The RiskDetect call runs outside any lock. A null return is mapped to the same -2303
            // code as an exception, only with a different message.
            requireNotNull(getAppIdentityMethod).invoke(identity)
                ?: return HonorAttestResult.Error(-2303, "RiskDetect get result error", null)
        } catch (e: Throwable) {
            return HonorAttestResult.Error(-2303, "RiskDetect get result error with exception", e)
        }
        val code = getErrorCode(resultObj)
        val info = getResultInfo(resultObj)
        return buildAttestResult(code, info, true)
    }

    fun doHonorAttestationByFraudDetect(nonce: String, appId: String = getAppId()): HonorAttestResult {
        val detect = try {
            prepareFraudDetectRequest(nonce, appId)
        } catch (e: Throwable) {
            // Direct-SDK codes mirror the reflection codes in the -22xx range: -2202, -2203, then
            // -2204 or -221x.
            return HonorAttestResult.Error(-2202, "Init error", e)
        }
        val detectResult = try {
            detect.detectResult
        } catch (e: Throwable) {
            return HonorAttestResult.Error(-2203, "Fraud detect get result error", e)
        }
        val code = detectResult.errorCode
        val info = detectResult.resultInfo
        // A null resultInfo becomes "", so it fails isValidJws instead of causing a null
        // dereference.
        return buildAttestResult(code, info ?: "", false)
    }

    private fun buildAttestResult(code: Int, info: String, byReflect: Boolean): HonorAttestResult {
        // Only the combination of a nonzero code and an invalid JWS is an error. A valid JWS is
        // accepted even when code is nonzero.
        return if ((code != SUCCEED) && !isValidJws(info)) {
            val errorMsg: String = if (info.isNotEmpty()) {
                "$code: $info"
            } else {
                "$code"
            }
            val baseErrorCode = if (byReflect) -2310 else -2210
            // Codes -3 to -1 are added to the base, and any other failing code maps to the base
            // itself. For example, reflect code -2 gives -2312, SDK code -1 gives -2211, and code
            // 5 gives -2210 with message "5: info", or just "5" if info is empty.
            val errorCode = if (code in -3..-1) baseErrorCode + code else baseErrorCode
            HonorAttestResult.Error(errorCode, errorMsg, null)
        } else if (code == SUCCEED && !isValidJws(info)) {
            TGLog.e(TAG, "Invalid JWS format: $info")
            HonorAttestResult.Error(if (byReflect) -2304 else -2204, "Invalid JWS format", null)
        } else {
            TGLog.i(TAG, "Honor attestation success")
            HonorAttestResult.Success(code, info)
        }
    }

    override val name: String get() {
        return "Honor"
    }

}
