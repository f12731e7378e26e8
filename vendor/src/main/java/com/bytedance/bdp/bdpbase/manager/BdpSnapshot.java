/*
 * Holds a summary of the service manager's registry, built by getBdpSnapshot, for logging or
 * display. The constructor sorts the launcher and service name lists, copies the implementation
 * map into sorted order, and records counts. It then removes from the service list any name that
 * is also a map key. getContent serializes everything except mergeFinish with Gson, and
 * getOverview returns just the counts as JSON.
 */
package com.bytedance.bdp.bdpbase.manager;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * bdp-sdk 服务状态快照
 */
public class BdpSnapshot {

    @SerializedName("overview")
    private Overview overview;

    @SerializedName("bdpApp")
    private List<String> bdpAppList;

    @SerializedName("service")
    private List<String> bdpServiceList;

    @SerializedName("serviceMap")
    private Map<String, ServiceImpl> bdpServiceMap;

    /**
     * Marked transient, so Gson leaves it out of getContent's output.
     */
    private transient boolean mergeFinish;


    public BdpSnapshot(List<String> bdpAppList, List<String> bdpServiceList, Map<String, ServiceImpl> bdpServiceMap, boolean mergeFinish) {
        // A null argument becomes an empty list. A non-null list is sorted and later pruned in
        // place, so the caller's list is changed. getBdpSnapshot passes fresh copies.
        if (bdpAppList == null) bdpAppList = new ArrayList<>();
        this.bdpAppList = bdpAppList;
        Collections.sort(this.bdpAppList);

        if (bdpServiceList == null) bdpServiceList = new ArrayList<>();
        this.bdpServiceList = bdpServiceList;
        Collections.sort(this.bdpServiceList);

        // A TreeMap orders the keys so the JSON output is stable. This comparator matches String's
        // natural order and throws on a null key.
        Map<String, ServiceImpl> treeMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        if (null != bdpServiceMap) {
            treeMap.putAll(bdpServiceMap);
        }
        this.bdpServiceMap = treeMap;

        this.mergeFinish = mergeFinish;

        // The counts are taken before the removeAll below. For example, services [a, b] with map
        // keys {b} give a service count of 2, while the serialized list shows only [a].
        Overview snapshotOverview = new Overview();
        snapshotOverview.bdpAppSize = this.bdpAppList.size();
        snapshotOverview.bdpServiceSize = this.bdpServiceList.size();
        snapshotOverview.bdpServiceMapSize = this.bdpServiceMap.size();
        this.overview = snapshotOverview;

        // 只保留未出现在 bdpServiceMap 中的服务
        this.bdpServiceList.removeAll(this.bdpServiceMap.keySet());
    }

    public boolean isMergeFinish() {
        return mergeFinish;
    }

    /**
     * @return bdp-sdk 服务状态
     */
    public String getContent() {
        // A new Gson instance is used on each call, and the output uses the @SerializedName keys.
        return new Gson().toJson(this);
    }

    /**
     * @return 状态概要信息
     */
    public JSONObject getOverview() {
        // The keys match the serialized names in Overview. A JSONException is only printed, so the
        // object can come back partly filled.
        JSONObject overviewObj = new JSONObject();
        try {
            overviewObj.put("bdpApp", overview.bdpAppSize);
            overviewObj.put("service", overview.bdpServiceSize);
            overviewObj.put("serviceMap", overview.bdpServiceMapSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return overviewObj;
    }

    /**
     * Has a private constructor, so only BdpSnapshot can create it, and only its own constructor
     * sets the counts.
     */
    public static class Overview {

        @SerializedName("bdpApp")
        private int bdpAppSize;

        @SerializedName("service")
        private int bdpServiceSize;

        @SerializedName("serviceMap")
        private int bdpServiceMapSize;

        private Overview() {
        }
    }

    /**
     * The name and priority from one implementation record, as copied by getBdpSnapshot.
     */
    public static class ServiceImpl {

        @SerializedName("name")
        private String name;

        @SerializedName("priority")
        private int priority;

        public ServiceImpl(String name, int priority) {
            this.name = name;
            this.priority = priority;
        }
    }
}
