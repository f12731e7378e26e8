/*
 * Enum with exactly two scopes, Home and Ide, for model selection.
 */
package com.elroren.inputarea

enum class ChatSelectModelsScope {
    Home,
    Ide,
}
