/*
 * Module-internal compile-time service id constants, inlined at each use; JvmName fixes the
 * Java-facing class name.
 */
@file:JvmName("RealtimeGatewayKt")

package com.elroren.runtime.realtime

internal const val FRONTIER_ALL_SERVICES = -1
internal const val FRONTIER_CLAW_SERVICE_ID = 33555657
internal const val FRONTIER_BUILDER_CHAT_SERVICE_ID = 33555726
internal const val FRONTIER_LISTENING_SERVICE_ID = 33555743
