// Stand-in for the device-register SDK's loader result (com.ss.android.deviceregister.dtrait.model.ExtraLoaderInfo), not
// in the tree and not served by any registry: one loader's name, value, duration, error and config index; toJSON
// (also the result that is sent) holds value, duration, error and index, the keys the factor handler reads too.
package com.ss.android.deviceregister.dtrait.model;

import org.json.JSONObject;

public class ExtraLoaderInfo {
    private String name = "";
    private String data = "";
    private long duration;
    private String errorMsg = "";
    private int index = -1;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("value", data);
            json.putOpt("duration", duration);
            json.putOpt("error", errorMsg);
            json.putOpt("index", index);
        } catch (Exception ignored) {
        }
        return json;
    }

    public JSONObject getResult() {
        return toJSON();
    }

    @Override
    public String toString() {
        return name + "=" + toJSON();
    }
}
