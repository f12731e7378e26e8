// Stand-in for the push SDK's AssociationStartSettingsModel, settings the push server sends: their fields are in no file, so it holds none.
package com.bytedance.push.settings.assosiation.start;

public class AssociationStartSettingsModel {
}
