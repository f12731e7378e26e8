// Stand-in for the experiment SDK's IExperimentListener (com.bytedance.dataplatform): told the new experiment data after a refresh.
package com.bytedance.dataplatform;

import org.json.JSONObject;

public interface IExperimentListener {
    void onLibraExperimentChanged(JSONObject json);
}
