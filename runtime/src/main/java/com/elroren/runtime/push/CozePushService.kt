package com.elroren.runtime.push

public interface CozePushService {
    public suspend fun setApplicationEnabled(enabled: Boolean)
    /**
     * Channel names are free-form strings; this contract defines no fixed set.
     */
    public suspend fun setChannelEnabled(
        channel: String,
        enabled: Boolean,
    )

    /** Current registration, which may include the platform device token. */
    public suspend fun registration(): CozePushRegistration
}
