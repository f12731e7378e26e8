/*
 * Settings holder whose properties all have defaults; session and agent IDs are lambdas, so each
 * is read when invoked rather than fixed at construction.
 */
package com.elroren.inputarea

data class ImageDetailInputAreaOptions(
    val sessionId: () -> String? = { null },
    val agentId: () -> String? = { null },
    val placeholder: InputAreaPlaceholder? = null,
    val disabled: Boolean = false,
    val textLimit: Int = 3000,
    val dependencies: InputAreaSceneDependencies = InputAreaSceneDependencies(),
    val onInputFrameClick: () -> Unit = {},
)
