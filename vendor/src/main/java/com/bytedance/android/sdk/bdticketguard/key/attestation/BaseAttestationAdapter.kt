/*
 * Base for attestation back ends: subclasses supply the KeyStore, a key pair generator and a name,
 * and the base class uses them to sign with, and export the public key of, the entry under a fixed
 * alias. Keystore access goes through getAttestationKeyStoreOrNull, which turns any failure into
 * null. Optional hooks default to no upgrade, no alternate request parameters and successful init,
 * so subclasses override only what they need. Signing retries up to three times and reports its
 * failures as AttestSignFailedException with a code per cause.
 */
package com.bytedance.android.sdk.bdticketguard.key.attestation

import android.security.keystore.KeyGenParameterSpec
import android.util.Base64
import com.bytedance.android.sdk.bdticketguard.AttestationSnapshot
import com.bytedance.android.sdk.bdticketguard.RequestParams
import com.bytedance.android.sdk.bdticketguard.TGLog
import com.bytedance.android.sdk.bdticketguard.attestation.AttestSignResult
import com.bytedance.android.sdk.bdticketguard.key.TeeKeyObject
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.Signature
import java.security.cert.CertificateException
import java.security.interfaces.ECPublicKey

abstract class BaseAttestationAdapter {

    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    abstract fun getAttestationKeyStore(): KeyStore

    @Throws(InvalidAlgorithmParameterException::class, NoSuchAlgorithmException::class, NoSuchProviderException::class)
    abstract fun getKeyPairGenerator(keyGenSpec: KeyGenParameterSpec): KeyPairGenerator

    abstract val name: String

    /**
     * Catches Throwable, not just the declared exceptions, so errors from the provider also yield
     * null; the callers below treat null as no keystore.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun getAttestationKeyStoreOrNull(): KeyStore? {
        return try {
            getAttestationKeyStore()
        } catch (throwable: Throwable) {
            TGLog.e(TAG, "getKeyStoreOrNull error", throwable)
            null
        }
    }

    open fun needUpgradeAttestation(): Boolean = false

    @Throws(Exception::class)
    open fun getAlternateRequestParams(
        snapshot: AttestationSnapshot,
        attestationInfo: AttestationInfo
    ): RequestParams? = null

    /**
     * Perform any necessary initialization.
     */
    open fun init(): Boolean = true

    /**
     * A missing keystore gives code -9202 and a missing key -9203 without any retry; only the
     * signing steps are retried.
     */
    @Throws(AttestSignResult.AttestSignFailedException::class, Throwable::class)
    open fun signWithAttestKey(data: ByteArray): ByteArray {
        getAttestationKeyStoreOrNull()?.let { keyStore ->
            val privateKey = (keyStore.getKey("bd_ticket_guard_key_attestation", null) ?: throw AttestSignResult.AttestSignFailedException(
                -9203,
                "private key is null"
            )) as PrivateKey
            var lastException: Exception? = null
            val maxRetries = 3
            var retryCount = 0
            while (retryCount < maxRetries) {
                try {
                    // Each attempt builds a fresh Signature, so a failed attempt leaves no state
                    // behind for the next one.
                    val signature = Signature.getInstance("SHA256withECDSA").apply {
                        initSign(privateKey)
                        update(data)
                    }.sign()
                    // Thrown inside the try so an empty result is caught and retried like any
                    // other failure; if all three attempts are empty the final error keeps code
                    // -9205.
                    if(signature == null || signature.isEmpty()) {
                        throw AttestSignResult.AttestSignFailedException(
                            -9205,
                            "sign is empty"
                        )
                    }
                    // retryCount counts the failed attempts before this one, so a first-try
                    // success logs 0 retries.
                    TGLog.i(TAG, "signWithAttestKey success after $retryCount retries")
                    return signature
                } catch (e: Exception) {
                    lastException = e
                    retryCount++
                    TGLog.e(
                        "RetryWithMaxAttempts", "Attempt $retryCount failed, total $maxRetries", e
                    )
                }
            }
            // lastException is non-null here because the loop ends without returning only after
            // three caught exceptions. Rethrowing it routes it through one catch: an
            // AttestSignFailedException passes through unchanged, anything else is wrapped with
            // code -9204 and kept as the cause.
            try {
                throw lastException!!
            } catch (e: Exception) {
                TGLog.e(TAG, "signWithAttestKey error after max retries", e)
                if (e is AttestSignResult.AttestSignFailedException) {
                    throw e
                } else {
                    throw AttestSignResult.AttestSignFailedException(
                        -9204,
                        "signWithAttestKey Failed after $maxRetries retries: ${e.javaClass.simpleName} ${e.message}",
                        e
                    )
                }
            }
        }
        // Reached only when the keystore was null, since the let block either returns or throws.
        throw AttestSignResult.AttestSignFailedException(
            -9202,
            "keystore is null"
        )
    }

    /**
     * Returns the Base64 encoding, without line wraps, of the EC public key in the alias's
     * certificate. It returns an empty string when the keystore is unavailable or when the lookup,
     * cast or encoding throws, including a missing certificate.
     */
    fun getAttestationPubKey(): String {
        return getAttestationKeyStoreOrNull()?.let { keyStore ->
            try {
                keyStore.getCertificate("bd_ticket_guard_key_attestation").publicKey.let {
                    TeeKeyObject.parseBase64PublicKey(
                        it as ECPublicKey,
                        Base64.NO_WRAP
                    )
                }
            } catch (throwable: Throwable) {
                TGLog.e(TAG, "getAttestationPubKey error", throwable)
                ""
            }
        } ?: ""
    }

    companion object {
        private const val TAG = "BaseAttestationAdapter"
    }
}
