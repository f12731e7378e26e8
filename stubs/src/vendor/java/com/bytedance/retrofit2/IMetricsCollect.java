// Stand-in for the vendor HTTP stack's metrics collection type (com.bytedance.retrofit2.IMetricsCollect), not in the
// tree and not served by any registry: the stand-in calls collect no metrics, so none is of this type.
package com.bytedance.retrofit2;

public interface IMetricsCollect {
    void doCollect();
}
