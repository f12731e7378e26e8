/*
 * Holds every argument of LocalProjectConnectionHost so the host can be called again with the same
 * values; each invoke supplies only the Composer and sets the low bit of the changed flags.
 */
package com.elroren.feature.localproject;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.elroren.domain.device.DeviceRepository;
import com.elroren.domain.device.LocalProjectOnlineStatus;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Every field is final, and the second invoke argument is never read, so only the composer differs
 * between calls.
 */
public final class LocalProjectConnectionContent implements Function2 {
    public final Function2 content;
    /**
     * Bit flags for the host; invoke ORs in 1 without storing the result, so 6 is passed as 7 on
     * every call while the field stays 6.
     */
    public final int changed;
    /**
     * Passed to the host unchanged on each invoke.
     */
    public final int defaultFlags;
    public final Function3 banner;
    public final boolean autoConnect;
    public final DeviceRepository deviceRepository;
    public final LocalProjectOnlineStatus onlineStatus;
    public final LocalProjectTechnicalReporter technicalReporter;
    public final Modifier modifier;
    public final String projectId;

    public LocalProjectConnectionContent(String projectId, DeviceRepository deviceRepository, LocalProjectOnlineStatus localProjectOnlineStatus, boolean autoConnect, LocalProjectTechnicalReporter localProjectTechnicalReporter, Function2 content, Modifier modifier, Function3 banner, int changed, int defaultFlags) {
        this.projectId = projectId;
        this.deviceRepository = deviceRepository;
        this.onlineStatus = localProjectOnlineStatus;
        this.autoConnect = autoConnect;
        this.technicalReporter = localProjectTechnicalReporter;
        this.content = content;
        this.modifier = modifier;
        this.banner = banner;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The cast throws ClassCastException unless obj is a Composer.
        // The compiled host takes the composer before its flag words; the changed word gains the
        // forced-recompose bit.
        LocalProjectConnectionHostKt.LocalProjectConnectionHost(this.projectId, this.deviceRepository, this.onlineStatus, this.autoConnect, this.technicalReporter, this.content, this.modifier, this.banner, (Composer) obj, this.changed | 1, this.defaultFlags);
        // Function2 needs an Object result, so Unit is returned once the host call finishes.
        return kotlin.Unit.INSTANCE;
    }
}
