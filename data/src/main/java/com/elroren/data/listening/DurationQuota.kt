package com.elroren.data.listening

private data class DurationQuota(
    val remainingSeconds: Long?,
    val totalSeconds: Long?
)
