/*
 * Names the pagination step a failure came from, each with a lowercase wireValue.
 */
package com.elroren.feature.projectinstruction

enum class ProjectInstructionHistoryPaginationPhase(
    val wireValue: String,
) {
    Request("request"),
    Response("response"),
}
