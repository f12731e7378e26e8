// Stand-in for the APM's per-business traffic figures (com.bytedance.apm.perf.traffic.biz.BizData); no caller here
// reads them.
package com.bytedance.apm.perf.traffic.biz;

public class BizData {
}
