/*
 * Parses a local-push JSON string into a folded and an expanded layout built from styled text
 * items and pictures. Only the top-level parse can throw. Nested objects use opt lookups, so a
 * missing key gives 0, false or "". A missing nested object leaves that holder's strings null,
 * while its lists stay empty but non-null.
 */
package com.bytedance.push;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalPushBody {
    public FoldData foldData;
    public ExpandData expandData;

    /**
     * Malformed text throws JSONException here. Afterwards foldData and expandData are always
     * non-null, even when their keys are absent.
     */
    public LocalPushBody(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        this.foldData = new FoldData(json.optJSONObject("FoldData"));
        this.expandData = new ExpandData(json.optJSONObject("ExpandData"));
    }

    public static class FoldData {
        public int type;
        public List<TextItem> title = new ArrayList<>();
        public List<TextItem> desc = new ArrayList<>();
        public String buttonImage;
        public String schema;
        public String BubbleImage;
        public MainPic mainPic;

        public FoldData(JSONObject json) {
            // An absent "FoldData" leaves type 0, empty lists, null strings and a null mainPic,
            // because the method returns before any field is set.
            if (json == null) return;
            this.type = json.optInt("Type");
            // optString gives "" for a missing key, so these strings are null only when the whole
            // object is missing.
            this.buttonImage = json.optString("ButtonImage");
            this.schema = json.optString("Schema");
            this.BubbleImage = json.optString("BubbleImage");
            JSONArray titleArray = json.optJSONArray("Title");
            if (titleArray != null) {
                for (int i = 0; i < titleArray.length(); i++) {
                    // A non-object entry makes optJSONObject return null and adds an empty
                    // TextItem, so the list length always equals the array length; for example
                    // ["x", {...}] gives two items, the first one blank.
                    this.title.add(new TextItem(titleArray.optJSONObject(i)));
                }
            }
            JSONArray descArray = json.optJSONArray("Desc");
            if (descArray != null) {
                for (int i = 0; i < descArray.length(); i++) {
                    this.desc.add(new TextItem(descArray.optJSONObject(i)));
                }
            }

            // mainPic is built even when "MainPic" is missing, so it is non-null whenever FoldData
            // JSON was present.
            this.mainPic = new MainPic(json.optJSONObject("MainPic"));
        }
    }

    /**
     * Parsed the same way as FoldData, but with a picture list instead of a single main picture.
     */
    public static class ExpandData {
        public int type;
        public List<TextItem> title = new ArrayList<>();
        public List<TextItem> desc = new ArrayList<>();
        public List<PicItem> picList = new ArrayList<>();
        public String buttonImage;
        public String schema;
        public String BubbleImage;

        public ExpandData(JSONObject json) {
            if (json == null) return;
            this.type = json.optInt("Type");
            this.buttonImage = json.optString("ButtonImage");
            this.schema = json.optString("Schema");
            this.BubbleImage = json.optString("BubbleImage");
            JSONArray titleArray = json.optJSONArray("Title");
            if (titleArray != null) {
                for (int i = 0; i < titleArray.length(); i++) {
                    this.title.add(new TextItem(titleArray.optJSONObject(i)));
                }
            }
            JSONArray descArray = json.optJSONArray("Desc");
            if (descArray != null) {
                for (int i = 0; i < descArray.length(); i++) {
                    this.desc.add(new TextItem(descArray.optJSONObject(i)));
                }
            }
            JSONArray picList = json.optJSONArray("PicList");
            if (picList != null) {
                for (int i = 0; i < picList.length(); i++) {
                    // As with the text lists, each array slot adds one PicItem, which is empty
                    // when the slot is not an object.
                    this.picList.add(new PicItem(picList.optJSONObject(i)));
                }
            }
        }
    }

    public static class MainPic {
        public String url;

        public MainPic(JSONObject json) {
            if (json == null) return;
            this.url = json.optString("Url");
        }
    }

    public static class TextItem {
        public String text;
        public int size;
        public String color;
        public String backgroundColor;

        /**
         * optInt coerces numeric strings, so "Size":"14" gives 14, while a missing or non-numeric
         * value gives 0.
         */
        public TextItem(JSONObject json) {
            if (json == null) return;
            this.text = json.optString("Text");
            this.size = json.optInt("Size");
            this.color = json.optString("Color");
            this.backgroundColor = json.optString("BackgroundColor");
        }
    }

    public static class PicItem {
        public int picType;
        public String picUrl;
        public TextItem desc;
        public String buttonImage;
        public String schema;
        /**
         * This boxed Boolean is null only when the item JSON is missing; otherwise optBoolean
         * yields false by default.
         */
        public Boolean cutToRectangle;
        public TextItem index;
        public TextItem bubble;

        public PicItem(JSONObject item) {
            if (item == null) return;
            this.picType = item.optInt("PicType");
            this.picUrl = item.optString("PicUrl");
            // desc, index and bubble are always non-null for a present item, even when their keys
            // are missing.
            this.desc = new TextItem(item.optJSONObject("Desc"));
            this.buttonImage = item.optString("ButtonImage");
            this.schema = item.optString("Schema");
            this.cutToRectangle = item.optBoolean("CutToRectangle");
            this.index = new TextItem(item.optJSONObject("Index"));
            this.bubble = new TextItem(item.optJSONObject("Bubble"));
        }
    }
}
