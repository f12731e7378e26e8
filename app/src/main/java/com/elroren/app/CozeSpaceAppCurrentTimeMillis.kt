/*
 * Supplies the current wall-clock time in epoch milliseconds as a callable object.
 */
package com.elroren.app

internal object CozeSpaceAppCurrentTimeMillis : () -> kotlin.Long
{
    override fun invoke(): kotlin.Long
    {
        return System.currentTimeMillis()
    }
}
