/*
 * Store contract: dispatch intents in, read state and effects out, close when done.
 */
package com.elroren.ui.architecture

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface FeatureStore<State, Intent, Effect> {
    val state: StateFlow<State>
    val effects: Flow<Effect>

    fun dispatch(intent: Intent)

    fun close()
}
