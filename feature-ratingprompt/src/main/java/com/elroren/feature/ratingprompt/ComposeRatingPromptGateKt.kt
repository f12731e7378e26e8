/*
 * Sets how long, in milliseconds, the gate must stay open before reporting open.
 */
package com.elroren.feature.ratingprompt

const val RATING_PROMPT_GATE_STABLE_MILLIS = 300L
