package com.elroren.feature.settings

/** Receives technical failures from image editing. */
fun interface ImageEditTechnicalReporter {
    /**
     * Single abstract method, so a lambda can implement it, as None does.
     */
    fun report(failure: ImageEditTechnicalFailure)

    companion object {
        /** Reporter that ignores every failure. */
        val None = ImageEditTechnicalReporter {}
    }
}
