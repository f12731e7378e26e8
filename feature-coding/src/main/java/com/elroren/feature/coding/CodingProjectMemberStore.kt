package com.elroren.feature.coding

/**
 * Declared as Long to match coroutine delay and Flow debounce parameters.
 */
private const val CodingProjectMemberSearchDebounceMillis = 300L
