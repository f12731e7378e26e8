package com.elroren.inputarea

/**
 * Names the two contexts, Home and Ide, in which chat models are selected.
 */
internal enum class ChatSelectModelsScope {
    Home,
    Ide,
}
