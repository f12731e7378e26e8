/*
 * Fixed tag strings naming the instruction screen's root, content, history, loading, error and
 * empty regions, for tests to locate.
 */
package com.elroren.feature.projectinstruction

object ProjectInstructionTestTags {
    const val Root = "project-instruction-root"
    const val Content = "project-instruction-content"
    const val History = "project-instruction-history"
    const val Loading = "project-instruction-loading"
    const val Error = "project-instruction-error"
    const val Empty = "project-instruction-empty"
}
