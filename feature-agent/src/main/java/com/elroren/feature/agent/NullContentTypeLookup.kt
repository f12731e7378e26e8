package com.elroren.feature.agent

// Default content type: no item declares one.
object NullContentTypeLookup : Function1<Any?, Nothing?> {
    /**
     * Ignores its argument, so every item gets the same null type.
     */
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
