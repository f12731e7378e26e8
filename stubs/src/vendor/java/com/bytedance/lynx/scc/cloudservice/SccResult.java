// Stand-in for the content-check cloud service's verdict (com.bytedance.lynx.scc.cloudservice.SccResult): whether the
// page is denied, the server's answer (raw JSON, code, score, label, block style, message), the client's log id and
// reason, the time the check took and whether a blank page is showing. No check server gives one here.
package com.bytedance.lynx.scc.cloudservice;

public class SccResult {
    private boolean deny;
    private String originJsonResponse;
    private int code;
    private double score;
    private String label;
    private int blockStyle;
    private String message;
    private String clientLogId;
    private String clientReason;
    private long passedTime;
    private boolean showingBlankPage;

    public boolean isDeny() {
        return deny;
    }

    public String getOriginJsonResponse() {
        return originJsonResponse;
    }

    public int getCode() {
        return code;
    }

    public double getScore() {
        return score;
    }

    public String getLabel() {
        return label;
    }

    public int getBlockStyle() {
        return blockStyle;
    }

    public String getMessage() {
        return message;
    }

    public String getClientLogId() {
        return clientLogId;
    }

    public String getClientReason() {
        return clientReason;
    }

    public long getPassedTime() {
        return passedTime;
    }

    public boolean isShowingBlankPage() {
        return showingBlankPage;
    }
}
