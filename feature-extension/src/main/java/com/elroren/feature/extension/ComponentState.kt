package com.elroren.feature.extension

/** Where a list surface stands: its content status, its first load and its latest mutation. */
internal data class ComponentState(
    val status: ComponentStatus = ComponentStatus.LOADING,
    val listStartupStatus: InitialLoadStatus = InitialLoadStatus.LOADING,
    val mutationStatus: MutationStatus = MutationStatus.IDLE,
)

internal enum class ComponentStatus { LOADING, READY, EMPTY, ERROR }

internal enum class InitialLoadStatus { LOADING, SUCCESS, ERROR }

internal enum class MutationStatus { IDLE, RUNNING, SUCCESS, ERROR }
