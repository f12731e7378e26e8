/*
 * Holds a creation task's text; resultName strips "Agent（" and "）" from title, so "Agent（X）" gives
 * "X", and successName defaults to resultName.
 */
package com.elroren.feature.agent

data class NewAgentCreationTask(
    val title: String,
    val subTitle: String,
    val description: String,
    val steps: List<String>,
    val resultName: String = title.removePrefix("Agent（").removeSuffix("）"),
    val successName: String = resultName,
)
