// Stand-in for the push SDK's NotificationParamsModel, settings the push server sends: their fields are in no file, so it holds none.
package com.bytedance.push.settings.notification;

public class NotificationParamsModel {
}
