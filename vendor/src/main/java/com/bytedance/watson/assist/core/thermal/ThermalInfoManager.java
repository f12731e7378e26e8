/*
 * Reports the device's thermal status through the platform PowerManager, which is looked up once
 * at construction from the context held by the base class.
 */
package com.bytedance.watson.assist.core.thermal;

import android.content.Context;
import android.os.PowerManager;

import com.bytedance.watson.assist.api.IAssistStat;
import com.bytedance.watson.assist.core.BaseInfoManager;

public class ThermalInfoManager extends BaseInfoManager {
    private PowerManager mPowerManager;

    public ThermalInfoManager(Context context, IAssistStat assistStat) {
        super(context, assistStat);
        mPowerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
    }

    /**
     * 系统的温控状态查询，0-none，1-light，2-moderate，3：SEVERE，4：CRITICAL，5：EMERGENCY，6：SHUTDOWN
     */
    public int getCurrentThermalStatus() {
        if (mPowerManager != null) {
            return mPowerManager.getCurrentThermalStatus();
        }

        // -1 lies outside the 0 to 6 range listed above, so callers can tell that no PowerManager
        // was obtained.
        return -1;
    }
}
