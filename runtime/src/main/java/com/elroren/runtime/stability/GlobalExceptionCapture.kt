/*
 * Turns throwables and named diagnostics into stability error reports, and builds, serializes and
 * parses crash records for unhandled exceptions. Both paths walk the cause chain, take the first
 * nonblank line after the stack header as the top frame, and hash a normalized key into a
 * fingerprint so repeats of one failure group together. The public reporters and the coroutine
 * handler all funnel into one private reportThrowable, which merges caller categories with fixed
 * native-diagnostic keys. Crash records go out through encode and come back through
 * decodeCrashRecord, and the two must agree on every JSON key name.
 */
package com.elroren.runtime.stability

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlin.text.Regex

/**
 * Cap in characters for stored stacks. createCrashRecord cuts the raw stack to it before redaction
 * and passes it again as the redactor's limit; reportNativeDiagnostic uses it only as that limit.
 */
private const val MAX_CRASH_STACK_LENGTH = 16 * 1024

/**
 * Writes each field as a flat JSON object. The six nullable context ids are left out when null
 * rather than written as null, and decodeCrashRecord reads them back with optional lookups. The
 * issue type is stored as its wire value.
 */
internal fun StabilityCrashRecord.encode(): String = buildJsonObject {
    put("type", type)
    put("message", message)
    put("stack", stack)
    put("thread_name", threadName)
    put("root_cause_type", rootCauseType)
    put("cause_depth", causeDepth)
    put("top_frame", topFrame)
    put("fingerprint", fingerprint)
    put("timestamp", timestampMillis)
    put("session_id", sessionId)
    userId?.let { put("user_id", it) }
    deviceId?.let { put("device_id", it) }
    eventRoute?.let { put("event_route", it) }
    eventViewId?.let { put("event_view_id", it) }
    actionId?.let { put("action_id", it) }
    operationId?.let { put("operation_id", it) }
    put("account_generation", accountGeneration)
    put("app_version", appVersion)
    put("build_number", buildNumber)
    put("source_version", sourceVersion)
    put("breadcrumbs", breadcrumbs)
    put("state_snapshots", stateSnapshots)
    put("stability_issue_type", issueType.wireValue)
}.toString()

/**
 * Builds a handler that reports each uncaught coroutine exception with full stack capture, tags it
 * with the given scene, and attaches the action snapshot found in the failing coroutine's context,
 * if any. The delegate runs only after the report call returns, so chained handling still sees the
 * exception.
 */
internal fun CozeStability.coroutineExceptionHandler(
    scene: String,
    delegate: ((CoroutineContext, Throwable) -> Unit)? = null
): CoroutineExceptionHandler = object : AbstractCoroutineContextElement(
    CoroutineExceptionHandler.Key
), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        reportThrowable(
            throwable = exception,
            source = "coroutine",
            threadName = "coroutine",
            categories = mapOf("scene" to scene),
            action = context[RuntimeStabilityActionElement.Key]?.snapshot()
        )
        delegate?.invoke(context, exception)
    }
}

/**
 * Public entry for caught throwables. It always uses full stack capture, so the top frame and
 * fingerprint come from real frames.
 */
fun CozeStability.reportThrowable(
    throwable: Throwable,
    source: String = "handled",
    threadName: String = "",
    categories: Map<String, String> = emptyMap(),
    action: StabilityActionSnapshot? = null,
    issueType: StabilityIssueType = StabilityIssueType.EXCEPTION
) {
    reportThrowable(
        stability = this,
        throwable = throwable,
        source = source,
        threadName = threadName,
        categories = categories,
        action = action,
        issueType = issueType,
        stackCapture = UnhandledStackCapture.Full
    )
}

/**
 * Same report without building a stack string. With an empty stack the top frame is empty and the
 * fingerprint depends only on the class names in the cause chain, so different failures of the
 * same types share one fingerprint.
 */
internal fun CozeStability.reportThrowableLightweight(
    throwable: Throwable,
    source: String = "handled",
    threadName: String = "",
    categories: Map<String, String> = emptyMap(),
    action: StabilityActionSnapshot? = null,
    issueType: StabilityIssueType = StabilityIssueType.EXCEPTION
) {
    reportThrowable(
        stability = this,
        throwable = throwable,
        source = source,
        threadName = threadName,
        categories = categories,
        action = action,
        issueType = issueType,
        stackCapture = UnhandledStackCapture.Lightweight
    )
}

/**
 * Message joins the thrown message, or the simple class name, with the root cause's type and
 * message when the chain has more than one link. Thread name, root cause type, depth and top frame
 * go into both categories and source data. Source data leaves out a blank thread name or top
 * frame, while categories keep them as empty strings.
 */
private fun reportThrowable(
    stability: CozeStability,
    throwable: Throwable,
    source: String,
    threadName: String,
    categories: Map<String, String>,
    action: StabilityActionSnapshot?,
    issueType: StabilityIssueType,
    stackCapture: UnhandledStackCapture
) {
    val causeChain = causeChain(throwable)
    // The list is never empty for a non-null start, so last() is the deepest cause reached: the
    // true root, the last link before a cycle, or the eighth link.
    val rootCause = causeChain.last()
    val stack = when (stackCapture) {
        // Kept whole here, unlike createCrashRecord, which truncates and redacts its stack.
        UnhandledStackCapture.Full -> throwable.stackTraceToString()
        UnhandledStackCapture.Lightweight -> ""
    }
    stability.reportError(
        StabilityError(
            name = throwable::class.qualifiedName ?: throwable::class.simpleName ?: "Throwable",
            message = buildString {
                append(throwable.message ?: throwable::class.simpleName ?: "Unknown error")
                // Identity check. A single-link chain has the throwable itself as root, and
                // nothing is appended.
                if (rootCause !== throwable) {
                    append(" | rootCause=")
                    append(rootCause::class.qualifiedName ?: rootCause::class.simpleName)
                    rootCause.message?.let { message -> append(": ").append(message) }
                }
            },
            stack = stack,
            categories = nativeUnexpectedCategories(
                source = source,
                fingerprint = stabilityFingerprint(throwable, stack),
                categories = categories + mapOf(
                    "thread_name" to threadName,
                    "root_cause_type" to (
                        rootCause::class.qualifiedName ?: rootCause::class.simpleName.orEmpty()
                    ),
                    "cause_depth" to causeChain.size.toString(),
                    "top_frame" to topFrame(stack)
                )
            ),
            action = action,
            source = StabilityErrorSource(
                type = source,
                data = buildMap {
                    put("capture", "native")
                    if (threadName.isNotBlank()) {
                        put("thread_name", threadName)
                    }
                    put(
                        "root_cause_type",
                        rootCause::class.qualifiedName ?: rootCause::class.simpleName.orEmpty()
                    )
                    put("cause_depth", causeChain.size.toString())
                    topFrame(stack).takeIf { frame -> frame.isNotBlank() }?.let { frame ->
                        put("top_frame", frame)
                    }
                }
            ),
            critical = true,
            issueType = issueType
        )
    )
}

/**
 * Reports a failure that has no throwable. Without a given stack, one is made from a new
 * Throwable, so its top frame is this function's own call site. The name is capped at 128
 * characters, and the message and stack pass through the redactor. The fingerprint uses source,
 * name and fingerprintCategories, which default to the reported categories; a smaller map groups
 * reports that differ only in the omitted keys.
 */
fun CozeStability.reportNativeDiagnostic(
    name: String,
    message: String,
    source: String,
    stack: String? = null,
    categories: Map<String, String> = emptyMap(),
    fingerprintCategories: Map<String, String> = categories,
    action: StabilityActionSnapshot? = null,
    critical: Boolean = true,
    issueType: StabilityIssueType = StabilityIssueType.OTHER
) {
    val resolvedStack = stack ?: Throwable("$name: $message").stackTraceToString()
    reportError(
        StabilityError(
            name = name.take(128),
            message = SlardarRedactor.text(message).orEmpty(),
            stack = SlardarRedactor.text(
                value = resolvedStack,
                limit = MAX_CRASH_STACK_LENGTH
            ).orEmpty(),
            categories = nativeUnexpectedCategories(
                source = source,
                fingerprint = stabilityDiagnosticFingerprint(
                    name = name,
                    source = source,
                    categories = fingerprintCategories
                ),
                categories = categories
            ),
            action = action,
            source = StabilityErrorSource(
                type = source,
                data = mapOf(
                    "capture" to "native",
                    "diagnostic_name" to name.take(128),
                    "top_frame" to topFrame(resolvedStack)
                )
            ),
            critical = critical,
            issueType = issueType
        )
    )
}

/**
 * The four fixed keys are added last, so they overwrite any caller category with the same key.
 */
private fun nativeUnexpectedCategories(
    source: String,
    fingerprint: String,
    categories: Map<String, String>
): Map<String, String> = categories + mapOf(
    "error_domain" to "native_unexpected",
    "exception_source" to source,
    "native_diagnostic" to "true",
    "error_fingerprint" to fingerprint
)

/**
 * Follows cause links from start and stops at null, at a throwable already in the list (which ends
 * a cyclic chain), or after eight entries. A null start gives an empty list, but every caller here
 * passes a non-null throwable, so last() on the result does not fail.
 */
private fun causeChain(start: Throwable?): List<Throwable> {
    val values = mutableListOf<Throwable>()
    var current = start
    while (current != null && current !in values && values.size < 8) {
        values += current
        current = current.cause
    }
    return values
}

/**
 * Drops the first line, which in stackTraceToString output is the exception header, and returns
 * the next nonblank line capped at 512 characters. An empty or single-line stack gives an empty
 * string.
 */
private fun topFrame(stack: String): String = stack.lineSequence()
    .drop(1)
    .firstOrNull { it.isNotBlank() }
    .orEmpty()
    .take(512)

/**
 * The key is the cause-chain class names joined by '>', then ':', then up to eight nonblank lines
 * after the header joined by '|'. Line numbers and hex addresses are normalized, so "at
 * a.B.c(B.kt:42)" becomes "at a.B.c(B.kt)" and the fingerprint survives line shifts and different
 * addresses.
 */
private fun stabilityFingerprint(throwable: Throwable, stack: String): String {
    val input = buildString {
        append(
            causeChain(throwable).joinToString(">") { cause ->
                cause::class.qualifiedName ?: cause::class.simpleName.orEmpty()
            }
        )
        append(':')
        append(
            stack.lineSequence()
                .drop(1)
                .filter { it.isNotBlank() }
                .take(8)
                .joinToString("|") { frame ->
                    frame.replace(STACK_LINE_NUMBER, ")")
                        .replace(STACK_ADDRESS, "0x")
                }
        )
    }
    // 64-bit FNV-1a hash rendered as unsigned hex
    var hash = -3750763034362895579L
    // Each byte is masked to 0..255 before mixing, because Kotlin bytes are signed and a bare
    // toLong would sign-extend non-ASCII bytes.
    input.encodeToByteArray().forEach { byte ->
        hash = hash xor (byte.toLong() and 0xff)
        // Overflow wraps silently in Long arithmetic, which gives the modulo 2^64 product the hash
        // relies on.
        hash *= 1099511628211L
    }
    // toULong keeps the bit pattern, so the result is up to 16 lowercase hex digits with no sign
    // and no leading zeros.
    return hash.toULong().toString(16)
}

/**
 * The key is source:name followed by |key=value pairs sorted by key, so the same categories in any
 * map order hash alike. For example, source "ui", name "Jank" and {b=2, a=1} give
 * "ui:Jank|a=1|b=2". No stack is involved, and the name is used untruncated.
 */
private fun stabilityDiagnosticFingerprint(
    name: String,
    source: String,
    categories: Map<String, String>
): String {
    val input = buildString {
        append(source)
        append(':')
        append(name)
        categories.entries
            .sortedBy { it.key }
            .forEach { (key, value) ->
                append('|')
                append(key)
                append('=')
                append(value)
            }
    }
    // 64-bit FNV-1a hash rendered as unsigned hex
    var hash = -3750763034362895579L
    input.encodeToByteArray().forEach { byte ->
        hash = hash xor (byte.toLong() and 0xff)
        hash *= 1099511628211L
    }
    return hash.toULong().toString(16)
}

/**
 * Builds the stored record for an unhandled throwable. The raw stack is cut to the cap first. The
 * fingerprint and top frame are computed from that unredacted text, while the stored stack,
 * message and top frame are redacted, so the fingerprint does not change with what the redactor
 * removes. Lightweight capture never calls stackProvider. The thread name is capped at 128
 * characters, and a null message becomes "Unhandled exception".
 */
internal fun createCrashRecord(
    throwable: Throwable,
    threadName: String,
    timestampMillis: Long,
    context: StabilityCrashContext = StabilityCrashContext(),
    stackCapture: UnhandledStackCapture = UnhandledStackCapture.Full,
    stackProvider: (Throwable) -> String = Throwable::stackTraceToString
): StabilityCrashRecord = run {
    val causeChain = causeChain(throwable)
    val rootCause = causeChain.last()
    val rawStack = when (stackCapture) {
        UnhandledStackCapture.Full -> stackProvider(throwable).take(MAX_CRASH_STACK_LENGTH)
        UnhandledStackCapture.Lightweight -> ""
    }
    StabilityCrashRecord(
        type = throwable::class.qualifiedName ?: throwable::class.simpleName ?: "Throwable",
        message = SlardarRedactor.text(throwable.message ?: "Unhandled exception").orEmpty(),
        stack = SlardarRedactor.text(
            value = rawStack,
            limit = MAX_CRASH_STACK_LENGTH
        ).orEmpty(),
        threadName = threadName.take(128),
        rootCauseType = rootCause::class.qualifiedName ?: rootCause::class.simpleName.orEmpty(),
        causeDepth = causeChain.size,
        topFrame = SlardarRedactor.text(topFrame(rawStack), limit = 512).orEmpty(),
        fingerprint = stabilityFingerprint(throwable, rawStack),
        timestampMillis = timestampMillis,
        sessionId = context.sessionId,
        userId = context.userId,
        deviceId = context.deviceId,
        eventRoute = context.eventRoute,
        eventViewId = context.eventViewId,
        actionId = context.actionId,
        operationId = context.operationId,
        accountGeneration = context.accountGeneration,
        appVersion = context.appVersion,
        buildNumber = context.buildNumber,
        sourceVersion = context.sourceVersion,
        breadcrumbs = context.breadcrumbs,
        stateSnapshots = context.stateSnapshots,
        issueType = stabilityCrashIssueType(throwable)
    )
}

/**
 * OOM when any link in the capped cause chain has a type name ending in OutOfMemoryError, so a
 * wrapped out-of-memory error still counts; otherwise CRASH.
 */
private fun stabilityCrashIssueType(throwable: Throwable): StabilityIssueType =
    if (causeChain(throwable).any { cause ->
            (cause::class.qualifiedName ?: cause::class.simpleName)
                ?.endsWith("OutOfMemoryError") == true
        }
    ) {
        StabilityIssueType.OOM
    } else {
        StabilityIssueType.CRASH
    }

/**
 * Parses text written by encode. A missing required key, a non-primitive value or an unparsable
 * number throws inside runCatching and yields null rather than a partial record. When the stored
 * issue type resolves to OTHER, it is derived again from the stored type name, so a decoded record
 * is never OTHER.
 */
internal fun decodeCrashRecord(raw: String): StabilityCrashRecord? = runCatching {
    val root = Json.parseToJsonElement(raw).jsonObject
    StabilityCrashRecord(
        type = root.getValue("type").jsonPrimitive.content,
        message = root.getValue("message").jsonPrimitive.content,
        stack = root.getValue("stack").jsonPrimitive.content,
        threadName = root.getValue("thread_name").jsonPrimitive.content,
        rootCauseType = root.getValue("root_cause_type").jsonPrimitive.content,
        causeDepth = root.getValue("cause_depth").jsonPrimitive.content.toInt(),
        topFrame = root.getValue("top_frame").jsonPrimitive.content,
        fingerprint = root.getValue("fingerprint").jsonPrimitive.content,
        timestampMillis = root.getValue("timestamp").jsonPrimitive.content.toLong(),
        sessionId = root.getValue("session_id").jsonPrimitive.content,
        userId = root["user_id"]?.jsonPrimitive?.content,
        deviceId = root["device_id"]?.jsonPrimitive?.content,
        eventRoute = root["event_route"]?.jsonPrimitive?.content,
        eventViewId = root["event_view_id"]?.jsonPrimitive?.content,
        actionId = root["action_id"]?.jsonPrimitive?.content,
        operationId = root["operation_id"]?.jsonPrimitive?.content,
        accountGeneration = root.getValue("account_generation").jsonPrimitive.content.toLong(),
        appVersion = root.getValue("app_version").jsonPrimitive.content,
        buildNumber = root.getValue("build_number").jsonPrimitive.content,
        sourceVersion = root.getValue("source_version").jsonPrimitive.content,
        breadcrumbs = root.getValue("breadcrumbs").jsonPrimitive.content,
        stateSnapshots = root.getValue("state_snapshots").jsonPrimitive.content,
        issueType = StabilityIssueType.fromWireValue(
            root["stability_issue_type"]?.jsonPrimitive?.content
        ).takeUnless { issueType -> issueType == StabilityIssueType.OTHER }
            ?: stabilityCrashIssueType(root.getValue("type").jsonPrimitive.content)
    )
}.getOrNull()

/**
 * String form of the check used when decoding. Only the top-level type is known here, so a wrapped
 * OutOfMemoryError decodes as CRASH unless the stored wire value already says OOM.
 */
private fun stabilityCrashIssueType(type: String): StabilityIssueType =
    if (type.endsWith("OutOfMemoryError")) {
        StabilityIssueType.OOM
    } else {
        StabilityIssueType.CRASH
    }

/**
 * Matches a colon and line number right before a frame's closing parenthesis, such as ":42)".
 */
private val STACK_LINE_NUMBER = Regex(""":\d+\)""")

/**
 * Matches hex addresses such as 0x7f3a, which the fingerprint reduces to a bare 0x.
 */
private val STACK_ADDRESS = Regex("""0x[0-9a-fA-F]+""")
