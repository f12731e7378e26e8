// Stand-in for the experiment SDK's IExposureService (com.bytedance.dataplatform): told when a variant is exposed.
package com.bytedance.dataplatform;

public interface IExposureService {
    void expose(String info);
}
