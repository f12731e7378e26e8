package com.elroren.app

/**
 * Wall-clock epoch milliseconds, exposed as a () -> Long source.
 */
internal object CozeSpaceAppCurrentTimeMillis : kotlin.jvm.functions.Function0<kotlin.Long>
{
    override fun invoke(): kotlin.Long
    {
        return System.currentTimeMillis()
    }
}
