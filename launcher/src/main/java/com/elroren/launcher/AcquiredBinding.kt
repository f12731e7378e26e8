/*
 * Pairs a numeric binding id with an input area model that may be null.
 */
package com.elroren.launcher

import com.elroren.inputarea.InputAreaModel

internal data class AcquiredBinding(
    val id: Long,
    val model: InputAreaModel?,
)
