// Stand-in for the watson assist SDK's engine configuration (com.bytedance.watson.assist.api.AssistConfig): which CPU
// figures the stat engine measures.
package com.bytedance.watson.assist.api;

public class AssistConfig {
    public boolean enableProcessCpuUsageStat;
    public boolean enableProcessCpuSpeedStat;
}
