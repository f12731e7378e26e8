/*
 * Builds the reporting wrapper with a reporter that sends each write failure to slardar.error
 * under one fixed message. Category values are lowercased with Locale.ROOT so they don't change
 * with the device locale; Write becomes "write". The JvmName fixes the facade class name that Java
 * callers see.
 */
@file:JvmName("ReportingConversationRoutePersistenceKt")

package com.elroren.launcher

import com.elroren.runtime.stability.CozeSlardarReporter
import java.util.Locale

public fun reportingConversationRoutePersistence(
    delegate: ConversationRoutePersistence,
    platform: ConversationRoutePersistencePlatform,
    slardar: CozeSlardarReporter,
): ConversationRoutePersistence = ReportingConversationRoutePersistence(
    delegate = delegate,
    platform = platform,
    reporter = { failure ->
        slardar.error(
            message = CONVERSATION_ROUTE_PERSISTENCE_FAILED_MESSAGE,
            // The throwable is built from the already reduced error type,
            // never directly from platform exception text.
            error = IllegalStateException(failure.errorType),
            categories = mapOf(
                "module" to "conversation",
                "scene" to "route_tracking_cache",
                "operation" to failure.operation.name.lowercase(Locale.ROOT),
                "platform" to failure.platform.name.lowercase(Locale.ROOT),
                "error_type" to failure.errorType,
            ),
        )
    },
)

/**
 * Every route persistence failure shares this message; the error_type category tells them apart.
 */
public const val CONVERSATION_ROUTE_PERSISTENCE_FAILED_MESSAGE: String =
    "route-tracking-cache: failed to persist"
