/*
 * Registers two host services with the BdpManager service registry, then sets up and starts the
 * pay SDK singleton. Each stage runs under its own AtomicBoolean, so only the first successful
 * call does the work. initialize resolves an Application from the context, claims its flag and
 * hands new host and thread services to a registration lambda. initializeSdk requires that
 * registration already happened, claims a second flag and runs the SDK setup. Both stages release
 * their flag if the work throws, so a later call can retry. The public initializeSdk logs failures
 * instead of throwing them.
 */
package com.elroren.app.commerce

import android.app.Application
import android.content.Context
import android.util.Log

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.bytedance.caijing.sdk.infra.base.api.env.CJHostService
import com.bytedance.caijing.sdk.infra.base.api.task.CJThreadService
import com.elroren.core.platform.account.AppLogHelper

import java.util.concurrent.atomic.AtomicBoolean

object AndroidCJPayHostServiceInitializer {
    private const val TAG = "AndroidCJPayInit"
    private const val TTCJ_PAY_UTILS_CLASS = "com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils"
    /**
     * Set when registration starts and cleared again if it throws; initializeSdk checks it as a
     * precondition.
     */
    private val servicesInitialized = AtomicBoolean(false)
    private val sdkInitialized = AtomicBoolean(false)

    fun initialize(context: Context) {
        initialize(context) { hostService, threadService ->
            BdpManager.getInst().apply {
                registerService(CJHostService::class.java, hostService)
                registerService(CJThreadService::class.java, threadService)
            }
        }
    }

    internal fun initialize(
        context: Context,
        registerServices: (CJHostService, CJThreadService) -> Unit,
    ): Boolean {
        // Accepts the Application itself or one reached through applicationContext; otherwise the
        // call returns false before the flag is touched.
        val application = context as? Application ?: context.applicationContext as? Application
        ?: return false
        // compareAndSet lets only one caller through; a repeat or concurrent call returns false
        // and registers nothing.
        if (!servicesInitialized.compareAndSet(false, true)) {
            return false
        }
        try {
            registerServices(CozeCJHostService(application), CozeCJThreadService())
        } catch (error: Throwable) {
            // Releasing the flag before rethrowing lets a later initialize call try registration
            // again.
            servicesInitialized.set(false)
            throw error
        }
        return true
    }

    fun initializeSdk(context: Context) {
        // Catches the missing-registration IllegalStateException and any reflective SDK error,
        // logs them, and never throws to the caller.
        runCatching {
            initializeSdk(context, ::initializePaySdk)
        }
            .onFailure { error -> Log.e(TAG, "CJPay SDK initialization failed", error) }
    }

    internal fun initializeSdk(
        context: Context,
        initializeSdk: (Application) -> Unit,
    ): Boolean {
        val application = context as? Application ?: context.applicationContext as? Application
        ?: return false
        // Runs before the flag is claimed, so a call made too early throws but leaves
        // sdkInitialized false for a later attempt.
        check(servicesInitialized.get()) {
            "CJPay host services must be registered before SDK initialization"
        }
        if (!sdkInitialized.compareAndSet(false, true)) {
            return false
        }
        try {
            initializeSdk.invoke(application)
        } catch (error: Throwable) {
            sdkInitialized.set(false)
            throw error
        }
        return true
    }

    // Configures the pay SDK singleton reflectively.
    private fun initializePaySdk(application: Application) {
        // Order matters here: context, aid and did are all set on the instance before init is
        // invoked. A method missing by name throws NoSuchMethodException, which clears
        // sdkInitialized.
        val ttcjPayClass = TTCJPayUtils::class.java
        val ttcjPayUtils =
            ttcjPayClass.getMethod("getInstance").invoke(null)
                ?: error("TTCJPayUtils.getInstance returned null")
        ttcjPayClass.getMethod("setContext", Context::class.java)
            .invoke(ttcjPayUtils, application.applicationContext)
        ttcjPayClass.getMethod("setAid", String::class.java).invoke(ttcjPayUtils, "YOUR_CJPAY_AID")
        ttcjPayClass.getMethod("setDid", String::class.java)
            .invoke(ttcjPayUtils, AppLogHelper.getDid())
        ttcjPayClass.getMethod("init").invoke(ttcjPayUtils)
    }

    /**
     * Clears only the two flags; services already registered with BdpManager stay registered.
     */
    internal fun resetForTest() {
        servicesInitialized.set(false)
        sdkInitialized.set(false)
    }
}
