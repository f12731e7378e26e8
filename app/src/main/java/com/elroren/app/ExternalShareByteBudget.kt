/*
 * Tracks a running byte total for shared files against a fixed limit. requireAvailable checks a
 * prospective size without recording it. consume adds the bytes first and then fails if the total
 * passes the limit. Both reject negative sizes.
 */
package com.elroren.app

class ExternalShareByteBudget(
    private val limitBytes: Long,
)
{
    private var consumedBytes = 0L

    fun requireAvailable(bytes: Long): Unit
    {
        if (bytes < 0)
        {
            throw IllegalArgumentException("分享文件大小无效")
        }
        if (consumedBytes + bytes > limitBytes)
        {
            // The limit is shown in whole MB by integer division, so 1.5 MB prints as 1MB.
            throw IllegalArgumentException("分享文件总大小超过 ${limitBytes / 1024 / 1024}MB 限制")
        }
    }

    fun consume(bytes: Int): Unit
    {
        if (bytes < 0)
        {
            throw IllegalArgumentException("分享文件大小无效")
        }
        // The total is raised before the check, so after a throw it keeps the over-limit value.
        consumedBytes += bytes
        if (consumedBytes > limitBytes)
        {
            throw IllegalArgumentException("分享文件总大小超过 ${limitBytes / 1024 / 1024}MB 限制")
        }
    }
}
