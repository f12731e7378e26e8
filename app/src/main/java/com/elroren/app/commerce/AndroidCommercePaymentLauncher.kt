package com.elroren.app.commerce

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

import com.elroren.domain.commerce.CommercePaymentResult

import java.lang.reflect.InvocationTargetException

import org.json.JSONObject

/**
 * A blank code falls back to errorCode, e.g. code "" and errorCode "E-1" give "SdkCode_E-1".
 */
private fun AndroidPaymentCallbackPayload.callbackCodeForDiagnostic(): String =
    code.ifBlank { errorCode }.toDiagnosticToken("SdkCode")

// Keeps only letters, digits, '_' and '-', capped at 64 chars; empty when nothing is left.
private fun Any?.toDiagnosticToken(prefix: String): String {
    val raw = this?.toString().orEmpty()
    val sanitized = raw.filter { it.isLetterOrDigit() || it == '_' || it == '-' }.take(64)
    return if (sanitized.isNotBlank()) "${prefix}_$sanitized" else ""
}

private fun Context.findActivity(): Activity? {
    var current: Context? = this
    // Walks the wrapper chain; a non-wrapper context ends the search with null.
    while (current is ContextWrapper) {
        if (current is Activity) {
            return current
        }
        current = current.baseContext
    }
    return null
}

private fun Throwable.rootCause(): Throwable {
    if (this is InvocationTargetException) {
        // Unwraps a reflective call's wrapper to the exception the target threw.
        return targetException?.rootCause() ?: this
    }
    // Stops on a self-referencing cause to avoid endless recursion.
    return cause?.takeIf { it !== this }?.rootCause() ?: this
}

// Masks the order id down to its length and last six characters.
private fun String.safeOrderId(): String {
    // For example, "ABCDEFGH12345" gives "len13_tailH12345".
    return if (isBlank()) {
        "empty"
    } else {
        "len${length}_tail${takeLast(6)}"
    }
}

private fun String.payParamKeys(): Set<String> {
    // Unparsable JSON yields an empty set instead of throwing.
    return runCatching {
        val obj = JSONObject(this)
        obj.keys().asSequence().toSet()
    }.getOrDefault(emptySet())
}

private fun CommercePaymentResult.diagnosticResult(): String = when (this) {
    CommercePaymentResult.Success, CommercePaymentResult.ShowCounter -> "success"
    CommercePaymentResult.Processing -> "processing"
    CommercePaymentResult.Canceled -> "cancel"
    is CommercePaymentResult.Failed -> "fail"
    is CommercePaymentResult.Unavailable -> "unavailable"
    is CommercePaymentResult.Unknown -> "unknown"
}
