// Stand-in for the push SDK's ClientIntelligenceSettingsModel, settings the push server sends: their fields are in no file, so it holds none.
package com.bytedance.push.settings.client.intelligence;

public class ClientIntelligenceSettingsModel {
}
