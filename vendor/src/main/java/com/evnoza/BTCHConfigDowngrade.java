/*
 * Fallback implementation of IBTCHConfiguration registered through DowngradeImpl; it supplies no
 * configuration, so getByteBenchConfig always returns null.
 */
package com.evnoza;

import com.ss.android.ugc.aweme.framework.services.annotation.DowngradeImpl;

@DowngradeImpl(service = IBTCHConfiguration.class)
public class BTCHConfigDowngrade implements IBTCHConfiguration {

    private static final String TAG = "BTCHConfigDowngrade";
    @Override
    public ByteBenchConfiguration getByteBenchConfig() {
        return null;
    }
}
