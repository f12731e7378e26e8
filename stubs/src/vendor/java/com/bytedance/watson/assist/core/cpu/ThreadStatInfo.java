// Stand-in for the watson assist SDK's thread stat (com.bytedance.watson.assist.core.cpu.ThreadStatInfo): a thread's
// stat line, parsed like a process's.
package com.bytedance.watson.assist.core.cpu;

public class ThreadStatInfo extends ProcStatInfo {
}
