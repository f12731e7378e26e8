/*
 * Adapts key attestation to Huawei devices by registering a provider class, loaded by name through
 * reflection, and then serving a keystore and an EC key-pair generator from providers looked up by
 * name. isApplicable decides whether the adapter fits the device. When the old-restriction setting
 * is on, it needs a non-empty HarmonyOS version, which comes from a reflective brand check and a
 * system property. Otherwise it only tries to instantiate the provider class.
 * getAttestationKeyStore and getKeyPairGenerator look providers up by name, and init is where this
 * code adds one with Security.addProvider. The init flag and the version cache are shared by all
 * callers of this singleton.
 */
package com.bytedance.android.sdk.bdticketguard.key.attestation

import android.annotation.SuppressLint
import android.security.keystore.KeyGenParameterSpec
import android.text.TextUtils
import com.bytedance.android.sdk.bdticketguard.TGLog
import com.bytedance.android.sdk.bdticketguard.setting.TicketGuardSettings
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.Provider
import java.security.Security

/**
 * 华为设备适配, 通过华为的Provider生成和存储Attestation密钥.
 */
object HuaweiAttestationAdapter : BaseAttestationAdapter() {

    private const val TAG = "HuaweiAttestationAdapter"

    private const val HW_KEYSTORE_PROVIDER = "HwKeystore"
    private const val HW_KEYGEN_PROVIDER = "HwUniversalKeyStoreProvider"
    /**
     * Volatile so that the unlocked first check in init sees a true written inside the lock by
     * another thread.
     */
    @Volatile
    private var initialized: Boolean = false
    /**
     * Only a non-empty version is stored here, so a null result is looked up again on every call.
     */
    private var harmonyOsVersionCache: String? = null


    fun isApplicable(): Boolean {
        return if (TicketGuardSettings.useOldHuaweiAttestRestriction()) {
            val harmonyOsVersion = getHarmonyOsVersion()
            if (harmonyOsVersion.isNullOrEmpty()) {
                // 旧限制下只支持鸿蒙系统
                false
            } else {
                true
            }
        } else {
            // 其他情况，这里只尝试创建Provider，能创建即可用
            try {
                (Class.forName("com.huawei.security.keystore.$HW_KEYGEN_PROVIDER")
                    .newInstance() is Provider).let {
                    TGLog.i(TAG, "create hw provider success")
                    true
                }
            } catch (t: Throwable) {
                TGLog.w(TAG, "create hw provider failed", t)
                false
            }
        }
    }

    /**
     * 安装华为相关的Provider, 只有安装成功才记为已初始化
     */
    override fun init(): Boolean {
        if (initialized) {
            // 不需要重复init
            return true
        }
        // The second check inside the lock stops two threads that both passed the first check from
        // adding the provider twice.
        synchronized(this) {
            if (initialized) {
                return true
            }

            val result = try {
                val provider = Class.forName("com.huawei.security.keystore.$HW_KEYGEN_PROVIDER").newInstance()
                Security.addProvider(provider as Provider)

                // Confirms the keystore type now resolves. If any step throws, initialized stays
                // false and a later init call tries again.
                KeyStore.getInstance(HW_KEYSTORE_PROVIDER)

                TGLog.i(TAG, "install hw provider success")
                initialized = true
                true
            } catch (t: Throwable) {
                TGLog.e(TAG, "install hw provider failed", t)
                false
            }
            return result
        }
    }

    override fun getAttestationKeyStore(): KeyStore {
        val keyStore = KeyStore.getInstance(HW_KEYSTORE_PROVIDER)
        // Loading with null parameters is required before the keystore can be read.
        keyStore.load(null)
        return keyStore
    }

    override fun getKeyPairGenerator(keyGenSpec: KeyGenParameterSpec): KeyPairGenerator {
        // Throws if no provider by this name is registered, for example when init has not
        // succeeded.
        val keyPairGenerator = KeyPairGenerator.getInstance("EC", HW_KEYGEN_PROVIDER)
        keyPairGenerator.initialize(keyGenSpec)
        return keyPairGenerator
    }

    override fun needUpgradeAttestation(): Boolean {
        // The upgrade decision rests only on this setting and ignores the device.
        return TicketGuardSettings.enableHuaweiAdapterUpgrade()
    }

    @SuppressLint("PrivateApi")
    fun isHarmonyOs(): Boolean {
        return try {
            // A missing class or method, or any brand other than "harmony", gives false instead of
            // an error.
            val buildExClass = Class.forName("com.huawei.system.BuildEx")
            "harmony".equals(buildExClass.getMethod("getOsBrand").invoke(buildExClass))
        } catch (t: Throwable) {
            false
        }
    }

    fun getHarmonyOsVersion(): String? {
        // 优先取缓存
        if (harmonyOsVersionCache != null) {
            return harmonyOsVersionCache
        }
        // 判断是否是鸿蒙
        if (!isHarmonyOs()) {
            return null
        }
        // This property is read only after the brand check passes.
        val prop = getProp("hw_sc.build.platform.version")
        if (prop.isNullOrEmpty()) {
            return null
        }
        harmonyOsVersionCache = prop
        return prop
    }

    /**
     * 查找系统参数，不存在或为空时返回null
     */
    @SuppressLint("PrivateApi")
    private fun getProp(property: String): String? {
        return try {
            val spClz = Class.forName("android.os.SystemProperties")
            val method = spClz.getDeclaredMethod(
                "get", String::class.java
            )
            // The static get method ignores the receiver, so passing the Class object works. Any
            // failure, including a failed cast, is logged and returns null.
            val value = method.invoke(spClz, property) as String
            if (!TextUtils.isEmpty(value)) {
                value
            } else {
                null
            }
        } catch (t: Throwable) {
            TGLog.e(TAG, "get prop failed", t)
            null
        }
    }

    override val name: String get() {
        return "Huawei"
    }
}
