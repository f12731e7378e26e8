/*
 * Holds one follow-up operation as a name, an event and a JSON parameter object, built directly or
 * parsed from JSON by fromJson. Parameters are read and written through helpers that still work if
 * params is null.
 */
package com.bytedance.sdk.veaccount;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Next Operation
 */
public class VENextOperation {
    /**
     * Operation name
     */
    private String name;

    /**
     * Event name
     */
    private String event;

    /**
     * Operation parameters
     */
    private JSONObject params;

    public VENextOperation() {
        this.params = new JSONObject();
    }

    public VENextOperation(String name) {
        this.name = name;
        this.params = new JSONObject();
    }

    public VENextOperation(String name, String event) {
        this.name = name;
        this.event = event;
        this.params = new JSONObject();
    }

    /**
     * Parse from JSON
     */
    public static VENextOperation fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        VENextOperation operation = new VENextOperation();
        // optString returns an empty string when Name is missing, so a parsed operation's name is
        // never null.
        operation.name = json.optString("Name");
        operation.event = json.optString("Event", "");

        // Support both Parameters and Params fields
        JSONObject parameters = json.optJSONObject("Parameters");
        // Parameters takes precedence; Params is read only when Parameters is absent or is not a
        // JSON object.
        if (parameters == null) {
            parameters = json.optJSONObject("Params");
        }
        if (parameters != null) {
            // The parsed object is kept by reference, so later addParameter calls write into the
            // caller's JSON object.
            operation.params = parameters;
        }

        return operation;
    }

    /**
     * Get operation name
     */
    public String getName() {
        return name;
    }

    /**
     * Set operation name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get event name
     */
    public String getEvent() {
        return event;
    }

    /**
     * Set event name
     */
    public void setEvent(String event) {
        this.event = event;
    }

    /**
     * Get operation parameters
     */
    public JSONObject getParams() {
        return params;
    }

    /**
     * Set operation parameters
     */
    public void setParams(JSONObject params) {
        // Null is replaced by an empty object so params stays non-null after this setter.
        this.params = params != null ? params : new JSONObject();
    }

    /**
     * Add parameter
     */
    public void addParameter(String key, Object value) {
        if (params == null) {
            try {
                params = new JSONObject();
            } catch (Exception e) {
                return;
            }
        }
        try {
            // JSONObject.put throws for a null key or a non-finite number; the failure is logged
            // and the parameter is dropped.
            params.put(key, value);
        } catch (JSONException e) {
            Log.e(VENextOperation.class.getSimpleName(), "Failed to add parameter: " + key, e);
        }
    }

    /**
     * Get parameter value
     */
    public Object getParameter(String key) {
        return params != null ? params.opt(key) : null;
    }

    /**
     * Get string parameter value
     */
    public String getStringParameter(String key, String defaultValue) {
        if (params != null) {
            // Returns defaultValue when the key is missing; values that are not strings are
            // converted to text.
            return params.optString(key, defaultValue);
        }
        return defaultValue;
    }
}
