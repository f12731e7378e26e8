/*
 * A suspending check of whether a reward meets the modal threshold.
 */
package com.elroren.feature.home

/**
 * The bound is inclusive: 31f returns true and 30.99f returns false.
 */
internal val activityRewardModalThreshold: suspend (Float) -> Boolean =
    { reward: Float ->
        reward >= 31f
    }
