/*
 * Returns a new default ImmersionConfig on each call, so configs aren't shared.
 */
package com.bytedance.kmp.krouter.config

fun getDefaultImmersionConfig() = ImmersionConfig()
