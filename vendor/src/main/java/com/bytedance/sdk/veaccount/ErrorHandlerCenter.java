/*
 * Holds one static passport support flow string, initially "1", shared through its getter and
 * setter. It also has static entry points for exceptions and for status codes with response
 * bodies.
 */
package com.bytedance.sdk.veaccount;

public class ErrorHandlerCenter {

    private static String passportSupportFlow = "1";

    public static String getPassportSupportFlow() {
        return passportSupportFlow;
    }

    public static void setPassportSupportFlow(String flow) {
        passportSupportFlow = flow;
    }

    public static void handleNetworkError(Exception e) {
    }

    public static void handleBusinessError(int statusCode, String responseBody) {
    }

}
