// Stand-in for the APM frame tracer (com.bytedance.apm.trace.fps.FpsTracer): the callback type a tracer is given.
package com.bytedance.apm.trace.fps;

public class FpsTracer {
    public interface IFPSCallBack {
    }
}
