/*
 * Starts a native pay or agreement-sign flow on the pay SDK singleton, then turns the SDK's
 * asynchronous observer callbacks into results that awaitPaymentResult can wait for.
 * launchNativePay first checks the order id, the Activity context and the JSON pay params. It then
 * sets up the SDK instance one reflective call at a time and tracks the current stage, so a
 * failure is reported at the step that threw. Before execute or sign runs, the order is registered
 * in flight with AndroidNativePayResultCoordinator. A proxy observer later parses each callback
 * and completes the matching waiter on callbackScope. Each step emits a diagnostic to logcat and
 * to AppLog, and errors from either sink are swallowed.
 */
package com.elroren.app.commerce

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

import com.elroren.domain.commerce.CommercePaymentResult

import java.lang.reflect.InvocationTargetException

import org.json.JSONObject
import android.util.Log
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import com.bytedance.applog.AppLog
import com.elroren.core.platform.account.AppLogHelper
import com.elroren.domain.commerce.CommercePaymentLaunchResult
import com.elroren.domain.commerce.NativePayMode
import com.elroren.domain.commerce.NativePayRequest
import com.elroren.domain.commerce.PaymentResultCancelRequest
import com.elroren.domain.commerce.PaymentResultChannel
import com.elroren.domain.commerce.PaymentResultWaitRequest
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Uses errorCode only when code is blank. For example, code "" with errorCode "E-1" gives
 * "SdkCode_E-1", and if both are blank the token is empty.
 */
private fun AndroidPaymentCallbackPayload.callbackCodeForDiagnostic(): String =
    code.ifBlank { errorCode }.toDiagnosticToken("SdkCode")

// Keeps only letters, digits, '_' and '-', capped at 64 chars; empty when nothing is left.
private fun Any?.toDiagnosticToken(prefix: String): String {
    val raw = this?.toString().orEmpty()
    val sanitized = raw.filter { it.isLetterOrDigit() || it == '_' || it == '-' }.take(64)
    // The length cap applies before the blank check. For prefix SdkEvent, the input "pay.done!"
    // becomes "SdkEvent_paydone", and null becomes "".
    return if (sanitized.isNotBlank()) "${prefix}_$sanitized" else ""
}

/**
 * Follows baseContext links through the wrapper chain until it finds an Activity. It returns null
 * for a plain Context or a chain that never reaches one, such as the application context.
 */
internal fun Context.findActivity(): Activity? {
    var current: Context? = this
    while (current is ContextWrapper) {
        if (current is Activity) {
            return current
        }
        current = current.baseContext
    }
    return null
}

/**
 * First unwraps reflection's InvocationTargetException to the exception the invoked method threw,
 * then follows cause links to the deepest one. The identity check stops at a cause that points to
 * itself.
 */
private fun Throwable.rootCause(): Throwable {
    if (this is InvocationTargetException) {
        return targetException?.rootCause() ?: this
    }
    return cause?.takeIf { it !== this }?.rootCause() ?: this
}

// Masks the order id down to its length and last six characters.
internal fun String.safeOrderId(): String {
    // For "ORD1234567890" (13 characters) this gives "len13_tail567890". Whitespace-only ids count
    // as blank and become "empty".
    return if (isBlank()) {
        "empty"
    } else {
        "len${length}_tail${takeLast(6)}"
    }
}

/**
 * Returns the top-level keys of a JSON object string, or an empty set when parsing fails.
 */
internal fun String.payParamKeys(): Set<String> {
    return runCatching {
        val obj = JSONObject(this)
        obj.keys().asSequence().toSet()
    }.getOrDefault(emptySet())
}

private fun CommercePaymentResult.diagnosticResult(): String = when (this) {
    // ShowCounter maps to "success" just like Success, so these diagnostics do not tell a shown
    // counter apart from a finished payment.
    CommercePaymentResult.Success, CommercePaymentResult.ShowCounter -> "success"
    CommercePaymentResult.Processing -> "processing"
    CommercePaymentResult.Canceled -> "cancel"
    is CommercePaymentResult.Failed -> "fail"
    is CommercePaymentResult.Unavailable -> "unavailable"
    is CommercePaymentResult.Unknown -> "unknown"
}

class AndroidCommercePaymentLauncher(
    private val context: Context,
    private val callbackScope: CoroutineScope,
    private val activityContextProvider: () -> Context? = { context.findActivity() },
) {
    // Shared by launch, the observer, await and cancel. Launch registers each order here with its
    // diagnostic context, and the others look orders up by id.
    private val nativePayResults = AndroidNativePayResultCoordinator()

    // optString turns every value into text, so nested objects become their JSON string and
    // numbers their decimal form. A malformed or non-object string throws here, and
    // launchNativePay reports that as JsonParseError.
    internal fun toPayParamsMap(payParams: String): Map<String, String> {
        val jsonObject = JSONObject(payParams)
        return buildMap {
            jsonObject.keys().forEach { key ->
                put(key, jsonObject.optString(key))
            }
        }
    }

    suspend fun launchNativePay(request: NativePayRequest): CommercePaymentLaunchResult {
        return withContext(Dispatchers.Main) {
            // The diagnostic is built from the request before any check runs, so even the earliest
            // failures carry request details.
            val diagnostic = AndroidPaymentDiagnosticContext.from(
                request = request,
                activityContext = activityContextProvider(),
            )
            // These three stages are always reported as success, before any validation happens.
            emitDiagnostic(diagnostic, "order_create_success", "success")
            emitDiagnostic(diagnostic, "launch_nativepay_requested", "success")
            emitDiagnostic(diagnostic, "android_bridge_entered", "success")
            // The checks run in this order: missing order id, no Activity, unparsable JSON, then
            // empty params. Each one returns without touching the SDK.
            if (request.orderId.isBlank()) {
                emitDiagnostic(diagnostic, "launch_nativepay_requested", "fail", "MissingOrderId")
                return@withContext CommercePaymentLaunchResult.Failed("缺少支付 order_id")
            }

            val activityContext = activityContextProvider()
            if (activityContext?.findActivity() == null) {
                emitDiagnostic(diagnostic, "sdk_set_context", "fail", "NoActivityContext")
                return@withContext CommercePaymentLaunchResult.Unavailable(
                    "Android Pay 无可用页面上下文",
                )
            }

            val payParams = try {
                toPayParamsMap(request.payParams)
            } catch (error: Throwable) {
                emitDiagnostic(diagnostic, "sdk_set_request_params", "fail", "JsonParseError")
                return@withContext CommercePaymentLaunchResult.Failed("支付参数异常")
            }

            // A valid but empty object such as "{}" parses without error yet yields no params, so
            // it is rejected separately.
            if (payParams.isEmpty()) {
                emitDiagnostic(diagnostic, "sdk_set_request_params", "fail", "PayParamsMissingKey")
                return@withContext CommercePaymentLaunchResult.Failed("支付参数异常")
            }

            // stage is reassigned before each SDK call so onFailure can name the step that threw.
            // Only some steps also emit a success diagnostic.
            var stage = "sdk_class_lookup"
            runCatching {
                // Touching the companion loads the SDK class; a missing SDK surfaces as ClassNotFoundException.
                TTCJPayUtils.Companion
                emitDiagnostic(diagnostic.copy(sdkClassPresent = true), "sdk_class_lookup", "success")
                stage = "sdk_get_instance"
                // getInstance is static, so it is invoked with a null receiver. A null instance
                // throws and is reported under sdk_get_instance.
                val instance = TTCJPayUtils::class.java
                    .getMethod("getInstance")
                    .invoke(null)
                    ?: error("TTCJPayUtils.getInstance returned null")
                emitDiagnostic(diagnostic.copy(sdkClassPresent = true), "sdk_get_instance", "success")
                stage = "sdk_set_context"
                // Passes the Activity-backed context, unlike host initialization, which passes the
                // application context.
                instance.callFluent("setContext", activityContext)
                emitDiagnostic(diagnostic.copy(sdkClassPresent = true), "sdk_set_context", "success")
                stage = "sdk_set_aid"
                instance.callFluent("setAid", "YOUR_AID")
                stage = "sdk_set_app_id"
                instance.callFluent("setAppId", request.appId)
                stage = "sdk_set_merchant_id"
                instance.callFluent("setMerchantId", request.merchantId)
                stage = "sdk_set_did"
                instance.callFluent("setDid", AppLogHelper.getDid())
                stage = "sdk_set_observer"
                // The observer keeps this order id so that callbacks without their own order id
                // can still be matched.
                instance.callFluent("setObserver", nativePayObserver(diagnostic.copy(sdkClassPresent = true), request.orderId))
                emitDiagnostic(diagnostic.copy(sdkClassPresent = true), "sdk_set_observer", "success")
                stage = "sdk_set_request_params"
                instance.callFluent("setRequestParams", payParams)
                emitDiagnostic(diagnostic.copy(sdkClassPresent = true), "sdk_set_request_params", "success")
                // Registered just before execute, so the order is already in flight when the
                // observer can fire. The failure path clears it again.
                nativePayResults.registerInFlight(request.orderId, diagnostic.copy(sdkClassPresent = true))
                stage = "sdk_execute_called"
                emitDiagnostic(diagnostic.copy(sdkClassPresent = true), "sdk_execute_called", "success")
                // AgreementSign calls sign with no arguments; every other mode calls execute.
                instance.callFluent(
                    if (request.mode == NativePayMode.AgreementSign) "sign" else "execute",
                )
                // Started only means execute returned without throwing. The payment outcome
                // arrives later through the observer.
                emitDiagnostic(diagnostic.copy(sdkClassPresent = true), "sdk_execute_returned", "success")
            }.fold(
                onSuccess = { CommercePaymentLaunchResult.Started },
                onFailure = {
                    nativePayResults.clearInFlight(request.orderId)
                    val cause = it.rootCause()
                    val exceptionType = cause.javaClass.simpleName.ifBlank { "SdkExecuteError" }
                    val notAccessed = cause is ClassNotFoundException
                    val failureStage = if (notAccessed) "sdk_class_lookup" else stage
                    emitDiagnostic(
                        diagnostic.copy(sdkClassPresent = !notAccessed),
                        failureStage,
                        if (notAccessed) "unavailable" else "fail",
                        exceptionType,
                        it,
                    )
                    if (notAccessed) {
                        // When the root cause is ClassNotFoundException, the SDK counts as absent.
                        // The stage is forced to sdk_class_lookup, sdkClassPresent is false, the
                        // outcome is "unavailable", and the result is Unavailable rather than
                        // Failed.
                        CommercePaymentLaunchResult.Unavailable("Android Pay SDK 未接入")
                    } else {
                        // Uses the root cause's message, so the text comes from the SDK method
                        // rather than the reflection wrapper. A fixed message stands in when that
                        // is null.
                        CommercePaymentLaunchResult.Failed(cause.message ?: "Android Pay SDK 拉起失败")
                    }
                },
            )
        }
    }

    // Only the NativePay channel and a non-blank order id reach the coordinator; anything else
    // returns Unavailable at once.
    suspend fun awaitPaymentResult(request: PaymentResultWaitRequest): CommercePaymentResult {
        if (request.channel != PaymentResultChannel.NativePay) {
            return CommercePaymentResult.Unavailable("Android IAP 回调未接入")
        }
        if (request.orderId.isBlank()) {
            return CommercePaymentResult.Unavailable("缺少支付 order_id")
        }

        // Reuses the launch's diagnostic context while the order is still registered, and
        // otherwise builds one from the wait request.
        val diagnostic = nativePayResults.diagnosticFor(request.orderId)
            ?: AndroidPaymentDiagnosticContext.from(request)
        emitDiagnostic(diagnostic, "await_started", "success")
        return nativePayResults.await(
            orderId = request.orderId,
            timeoutMillis = request.timeoutMillis,
            ignoreShowCounter = request.ignoreShowCounter,
        ).also { result ->
            if (result == null) {
                // The coordinator returns null here, which is logged as a timeout and mapped to
                // Unavailable below.
                emitDiagnostic(diagnostic, "await_timeout", "timeout", "AwaitTimeout")
            } else {
                emitDiagnostic(diagnostic, "await_completed", result.diagnosticResult())
            }
        } ?: CommercePaymentResult.Unavailable("Android Pay 回调超时")
    }

    // Ignores other channels. For NativePay it logs cancel_requested and removes the order from
    // the in-flight set.
    suspend fun cancelPaymentResult(request: PaymentResultCancelRequest) {
        if (request.channel != PaymentResultChannel.NativePay) return
        val diagnostic = nativePayResults.diagnosticFor(request.orderId)
            ?: AndroidPaymentDiagnosticContext.from(request)
        emitDiagnostic(diagnostic, "cancel_requested", "cancel")
        nativePayResults.clearInFlight(request.orderId)
    }

    // Invokes a builder-style method by name and arity; returns the receiver when the method returns null.
    private fun Any.callFluent(name: String, vararg args: Any?): Any {
        // Matches on name and parameter count only, taking the first hit in javaClass.methods,
        // which includes inherited public methods. Argument types are not compared.
        val method = javaClass.methods.firstOrNull { method ->
            method.name == name && method.parameterTypes.size == args.size
        } ?: throw NoSuchMethodException("${javaClass.name}.$name")
        return method.invoke(this, *args) ?: this
    }

    private fun nativePayObserver(
        diagnostic: AndroidPaymentDiagnosticContext?,
        observerOrderId: String,
    ): Any {
        val observerClass = TTCJPayObserver::class.java
        // Creates a dynamic proxy that implements TTCJPayObserver. Interface methods are routed by
        // name, and every branch returns null.
        return Proxy.newProxyInstance(
            observerClass.classLoader,
            arrayOf(observerClass),
        ) { _, method, args ->
            when (method.name) {
                "onPayCallback" -> {
                    // Reads the first callback argument into code, message, errorCode and orderId,
                    // then maps that payload to a CommercePaymentResult.
                    val payload = AndroidPaymentCallbackPayloadExtractor.from(args?.firstOrNull())
                    val result = AndroidPaymentCallbackResultParser.toPaymentResult(payload)
                    emitDiagnostic(
                        diagnostic,
                        "sdk_callback_received",
                        result.diagnosticResult(),
                        payload.callbackCodeForDiagnostic(),
                    )
                    // ShowCounter gets an extra sdk_counter_shown diagnostic but is still passed
                    // on to the waiters like any other result.
                    if (result == CommercePaymentResult.ShowCounter) {
                        emitDiagnostic(
                            diagnostic,
                            "sdk_counter_shown",
                            "success",
                            payload.callbackCodeForDiagnostic(),
                        )
                    }
                    // Completion is launched on callbackScope, so the SDK's callback returns
                    // without waiting for the coordinator.
                    completeNativePayWaiters(payload.orderId, observerOrderId, result)
                    null
                }
                "onWebViewInit" -> {
                    emitDiagnostic(diagnostic, "sdk_on_webview_init", "success")
                    null
                }
                "onEvent" -> {
                    emitDiagnostic(
                        diagnostic,
                        "sdk_on_event",
                        "success",
                        args?.firstOrNull().toDiagnosticToken("SdkEvent"),
                    )
                    null
                }
                "onMonitor" -> {
                    emitDiagnostic(diagnostic, "sdk_on_monitor", "success")
                    null
                }
                else -> null
            }
        }
    }

    // Chooses the order id in this order: the callback's own id, then the launching order's id,
    // then the coordinator's single active order. For example, a callback with a blank orderId
    // from an observer built for "A" completes "A".
    private fun completeNativePayWaiters(
        callbackOrderId: String,
        observerOrderId: String,
        result: CommercePaymentResult,
    ) {
        callbackScope.launch {
            val orderId = when {
                callbackOrderId.isNotBlank() -> callbackOrderId
                observerOrderId.isNotBlank() -> observerOrderId
                else -> nativePayResults.singleActiveOrderId().orEmpty()
            }
            // Falls back to the first active order's diagnostic, so even an unmatched callback is
            // reported with some order context.
            val diagnostic = nativePayResults.diagnosticFor(orderId)
                ?: nativePayResults.firstActiveDiagnostic()
            // If none of the three sources gives an id, the callback is dropped and the
            // coordinator is not called.
            if (orderId.isBlank()) {
                emitDiagnostic(diagnostic, "sdk_callback_dropped", "fail", "CallbackMissingOrderId")
                return@launch
            }
            // A false return is reported as sdk_callback_dropped with CallbackWrongOrderId.
            val accepted = nativePayResults.complete(
                orderId = orderId,
                result = result,
            )
            emitDiagnostic(
                diagnostic = diagnostic,
                stage = when {
                    !accepted -> "sdk_callback_dropped"
                    callbackOrderId.isNotBlank() -> "sdk_callback_matched"
                    observerOrderId.isNotBlank() -> "sdk_callback_matched_observer_order"
                    else -> "sdk_callback_matched_active_order"
                },
                outcome = if (accepted) result.diagnosticResult() else "fail",
                errorType = if (accepted) "" else "CallbackWrongOrderId",
            )
        }
    }

    // A null context is replaced with an empty one, so observer events still log. Every sink call
    // is wrapped in runCatching so a diagnostic never throws into the payment flow.
    private fun emitDiagnostic(
        diagnostic: AndroidPaymentDiagnosticContext?,
        stage: String,
        outcome: String,
        errorType: String = "",
        throwable: Throwable? = null,
    ) {
        val payload = (diagnostic ?: AndroidPaymentDiagnosticContext.empty())
            .toPayload(
                stage = stage,
                result = outcome,
                errorType = errorType,
            )
        // Joins entries as space-separated key=value pairs; for example, stage and result become
        // "stage=await_started result=success".
        val logMessage = payload
            .entries
            .joinToString(separator = " ") { (key, value) -> "$key=$value" }
        runCatching {
            if (throwable == null) {
                Log.i(TAG, logMessage)
            } else {
                Log.w(TAG, logMessage, throwable)
            }
        }
        // If the AppLog tracker fails, only the exception's class name is logged, not its message.
        runCatching {
            AppLog.onEventV3(DIAGNOSTIC_EVENT, JSONObject(payload))
        }.onFailure { error ->
            runCatching {
                Log.w(
                    TAG,
                    "payment diagnostic tracker failed stage=$stage error=${error.javaClass.simpleName}",
                )
            }
        }
    }

    private companion object {
        private const val TTCJ_PAY_UTILS_CLASS = "com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils"
        private const val TTCJ_PAY_OBSERVER_CLASS = "com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver"
        /**
         * The single AppLog event name used for every diagnostic; stages and outcomes travel in
         * its payload.
         */
        private const val DIAGNOSTIC_EVENT = "coze_commerce_payment_diagnostic"
        private const val TAG = "CommercePayment"
    }
}
