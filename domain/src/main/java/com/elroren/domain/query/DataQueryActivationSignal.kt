/*
 * Defines a source that streams observer and refresh permission decisions.
 */
package com.elroren.domain.query

import kotlinx.coroutines.flow.Flow

/** 输出 [DataQueryActivation] 的信号源。 */
interface DataQueryActivationSignal {
    fun observe(): Flow<DataQueryActivation>
}
