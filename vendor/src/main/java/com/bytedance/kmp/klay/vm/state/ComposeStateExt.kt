package com.bytedance.kmp.klay.vm.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlin.reflect.KProperty1

/**
 * Collects values from this [StateFlow] that are distinct and mapped by [mapper] to return a [State] with
 * an initial value.
 *
 * Default [key] value is [Unit]; the mapped flow is only recreated when [key] changes, while the latest
 * [mapper] is always used.
 */
@Composable
fun <S, O : Any?> StateFlow<S>.collectAsState(key: Any? = Unit, mapper: (S) -> O): State<O> {
    // Read through a State so the remembered flow always calls the latest mapper without being
    // rebuilt, which would restart collection.
    val updatedMapper by rememberUpdatedState(mapper)
    val stateFlow = remember(key) {
        // Mapped results are compared with equals, so changes elsewhere in S that map to an equal
        // value cause no recomposition.
        this.map { updatedMapper(it) }.distinctUntilChanged()
    }
    // Mapping the current value synchronously lets the first composition show the mapped state
    // before collection starts.
    return stateFlow.collectAsState(updatedMapper(value))
}

/**
 * Collects values from this [StateFlow] with lifecycle that are distinct and mapped by [mapper] to return a [State] with
 * an initial value.
 *
 * Default [key] value is [Unit]; the mapped flow is only recreated when [key] changes, while the latest
 * [mapper] is always used.
 */
@Composable
fun <S, O : Any?> StateFlow<S>.collectAsStateWithLifecycle(
    key: Any? = Unit,
    mapper: (S) -> O,
    owner: LifecycleOwner = LocalLifecycleOwner.current,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
): State<O> {
    val updatedMapper by rememberUpdatedState(mapper)
    val stateFlow = remember(key) {
        this.map { updatedMapper(it) }.distinctUntilChanged()
    }
    // Below minActiveState collection pauses and the State keeps its last value.
    return stateFlow.collectAsStateWithLifecycle(
        initialValue = updatedMapper(value),
        lifecycleOwner = owner,
        minActiveState = minActiveState,
    )
}

/**
 * Collects the distinct values of [prop1] from this [StateFlow] as a [State].
 */
@Composable
fun <S : Any, A : Any> StateFlow<S>.collectAsState(
    prop1: KProperty1<S, A>,
): State<A> {
    // References to the same property compare equal, so the flow survives recomposition.
    val flow = remember(prop1) {
        map { prop1.get(it) }.distinctUntilChanged()
    }
    return flow.collectAsState(prop1.get(value))
}

/**
 * Collects the distinct values of [prop1] from this [StateFlow] as a [State], following the lifecycle of [owner].
 */
@Composable
fun <S : Any, A : Any> StateFlow<S>.collectAsStateWithLifecycle(
    prop1: KProperty1<S, A>,
    owner: LifecycleOwner = LocalLifecycleOwner.current,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
): State<A> {
    val flow = remember(prop1) {
        map { prop1.get(it) }.distinctUntilChanged()
    }
    return flow.collectAsStateWithLifecycle(prop1.get(value), owner, minActiveState)
}
