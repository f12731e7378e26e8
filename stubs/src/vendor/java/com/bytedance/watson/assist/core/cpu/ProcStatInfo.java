// Stand-in for the watson assist SDK's process stat (com.bytedance.watson.assist.core.cpu.ProcStatInfo): the fields a
// stat line is parsed into (CPU and start times in milliseconds).
package com.bytedance.watson.assist.core.cpu;

import com.bytedance.watson.assist.file.FileStatInfo;

public class ProcStatInfo extends FileStatInfo {
    public int pid;
    public String processName;
    public String state;
    public long cpuTime;
    public long minFlt;
    public long cminFlt;
    public long majFlt;
    public long cmajFlt;
    public int priority;
    public int nice;
    public long startTime;
    public int processor;
    public int policy;

    public void setPid(int pid) { this.pid = pid; }
    public void setProcessName(String processName) { this.processName = processName; }
    public void setState(String state) { this.state = state; }
    public void setCpuTime(long cpuTime) { this.cpuTime = cpuTime; }
    public void setMinFlt(long minFlt) { this.minFlt = minFlt; }
    public void setCminFlt(long cminFlt) { this.cminFlt = cminFlt; }
    public void setMajFlt(long majFlt) { this.majFlt = majFlt; }
    public void setCmajFlt(long cmajFlt) { this.cmajFlt = cmajFlt; }
    public void setPriority(int priority) { this.priority = priority; }
    public void setNice(int nice) { this.nice = nice; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public void setProcessor(int processor) { this.processor = processor; }
    public void setPolicy(int policy) { this.policy = policy; }
}
