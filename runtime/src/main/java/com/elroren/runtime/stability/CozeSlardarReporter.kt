/*
 * Wraps an optional CozeStability backend and turns event, log, error and trace calls into
 * StabilityCustomEvent or StabilityLog objects, adding the preset's categories and prefixing
 * sampling keys. Every send goes through safelyReport, so a null backend or a failing SDK is
 * ignored. Category maps pass through SlardarRedactor before they leave. Presets are immutable:
 * withPreset returns a new reporter with the same backend and clock.
 */
package com.elroren.runtime.stability

class CozeSlardarReporter(
    private val stability: CozeStability?,
    private val currentTimeMillis: () -> Long,
    private val preset: CozeSlardarPreset = CozeSlardarPreset(),
) {
    /**
     * The receiver is unchanged, and the merged preset applies only to the returned reporter.
     */
    fun withPreset(next: CozeSlardarPreset): CozeSlardarReporter {
        return CozeSlardarReporter(
            stability = stability,
            currentTimeMillis = currentTimeMillis,
            preset = preset.merge(next),
        )
    }

    /**
     * Category maps are merged left to right, so caller categories override the default level
     * "info" and the preset's values. The sampling key is prefixed with the preset's non-blank
     * namespace and scope.
     */
    fun event(
        eventName: String,
        metrics: Map<String, Number> = emptyMap(),
        categories: Map<String, String> = emptyMap(),
        samplingKey: String = eventName,
        eventVersion: Int = 1,
        stream: StabilityStream = StabilityStream.DIAGNOSTIC,
        samplingMode: StabilitySamplingMode = StabilitySamplingMode.CONFIGURED,
    ) {
        safelyReport { sdk ->
            sdk.reportEvent(
                StabilityCustomEvent(
                    name = eventName,
                    stream = stream,
                    samplingKey = preset.samplingKey(samplingKey),
                    eventVersion = eventVersion,
                    samplingMode = samplingMode,
                    metrics = preset.metrics + metrics,
                    categories = sanitizeCategories(preset.mergedCategories + ("level" to "info") + categories),
                ),
            )
        }
    }

    /**
     * Appending level "success" after the caller's categories makes it win. Sampling mode stays at
     * the CONFIGURED default.
     */
    fun successEvent(
        eventName: String,
        metrics: Map<String, Number> = emptyMap(),
        categories: Map<String, String> = emptyMap(),
        samplingKey: String = eventName,
        eventVersion: Int = 1,
        stream: StabilityStream = StabilityStream.DIAGNOSTIC,
    ) {
        event(
            eventName = eventName,
            metrics = metrics,
            categories = categories + ("level" to "success"),
            samplingKey = samplingKey,
            eventVersion = eventVersion,
            stream = stream,
        )
    }

    /**
     * Critical errors use FORCED sampling. The error fields are merged last, so their level
     * "error" and error keys override preset and caller categories.
     */
    fun errorEvent(
        eventName: String,
        error: Throwable,
        categories: Map<String, String> = emptyMap(),
        critical: Boolean = false,
    ) {
        safelyReport { sdk ->
            sdk.reportEvent(
                StabilityCustomEvent(
                    name = eventName,
                    stream = StabilityStream.DIAGNOSTIC,
                    samplingKey = preset.samplingKey(eventName),
                    samplingMode = if (critical) StabilitySamplingMode.FORCED else StabilitySamplingMode.CONFIGURED,
                    categories = sanitizeCategories(preset.mergedCategories + categories + error.errorFields()),
                ),
            )
        }
    }

    fun info(message: String, metrics: Map<String, Number> = emptyMap(), categories: Map<String, String> = emptyMap()) {
        log(StabilityLogLevel.INFO, message, metrics, categories)
    }

    /**
     * Logs at INFO severity, but the "level" category becomes "success" because caller categories
     * are merged after level.wireValue.
     */
    fun success(message: String, metrics: Map<String, Number> = emptyMap(), categories: Map<String, String> = emptyMap()) {
        log(StabilityLogLevel.INFO, message, metrics, categories + ("level" to "success"))
    }

    fun warning(message: String, metrics: Map<String, Number> = emptyMap(), categories: Map<String, String> = emptyMap()) {
        log(StabilityLogLevel.WARNING, message, metrics, categories)
    }

    /**
     * errorFields come after the caller's categories, so the level category is always "error".
     */
    fun error(message: String, error: Throwable, metrics: Map<String, Number> = emptyMap(), categories: Map<String, String> = emptyMap()) {
        log(StabilityLogLevel.ERROR, message, metrics, categories + error.errorFields())
    }

    /**
     * Each tracer starts timing when it is created and reports through this reporter, so it uses
     * this reporter's preset.
     */
    fun tracer(eventName: String): CozeSlardarTracer {
        return CozeSlardarTracer(
            reporter = this,
            eventName = eventName,
            currentTimeMillis = currentTimeMillis,
        )
    }

    /**
     * The message itself is the sampling value, so identical messages share a sampling key.
     */
    private fun log(
        level: StabilityLogLevel,
        message: String,
        metrics: Map<String, Number>,
        categories: Map<String, String>,
    ) {
        safelyReport { sdk ->
            sdk.reportLog(
                StabilityLog(
                    level = level,
                    content = message,
                    metrics = preset.metrics + metrics,
                    categories = sanitizeCategories(preset.mergedCategories + ("level" to level.wireValue) + categories),
                    samplingKey = preset.samplingKey(message),
                ),
            )
        }
    }

    /**
     * Catches Throwable so reporting never passes exceptions on to the caller. With a null backend
     * the block does not run.
     */
    private fun safelyReport(block: (CozeStability) -> Unit) {
        try {
            stability?.let(block)
        } catch (_: Throwable) {
            // Any failure while reporting is swallowed.
        }
    }

    private fun sanitizeCategories(values: Map<String, String>): Map<String, String> {
        return SlardarRedactor.values(values)
    }
}

// The message is kept only when it equals the class name; anything else is redacted.
private fun Throwable.errorFields(): Map<String, String> {
    // A class with no simple name, such as an anonymous one, yields an empty name.
    val name = this::class.simpleName.orEmpty()
    // IllegalStateException("IllegalStateException") keeps its message, while
    // IllegalStateException("bad id 42") or a null message becomes "[REDACTED]".
    val message = message?.takeIf { it == name } ?: "[REDACTED]"
    return mapOf(
        "errorName" to name,
        "errorMessage" to message,
        "error.name" to name,
        "error.message" to message,
        "error.stack" to "$name [REDACTED]",
        "level" to "error",
    )
}
