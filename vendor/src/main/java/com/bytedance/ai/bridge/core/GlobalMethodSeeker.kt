package com.bytedance.ai.bridge.core

/**
 * Shared global method seeker instance
 */
object GlobalMethodSeeker : AIBridgeMethodSeeker()
