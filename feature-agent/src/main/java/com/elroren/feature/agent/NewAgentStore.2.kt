package com.elroren.feature.agent

private const val NEW_AGENT_NAME_VALIDATION_DEBOUNCE_MILLIS: Long = 500

private const val NEW_AGENT_PAIR_POLL_INTERVAL_MILLIS: Long = 2_000

/**
 * 150 polls at 2,000 ms each cap pairing at 300 seconds.
 */
private const val NEW_AGENT_MAX_PAIR_POLL_COUNT: Int = 150
