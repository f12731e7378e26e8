// Stand-in for the push SDK's ChannelRegistrationOptModel, settings the push server sends: their fields are in no file, so it holds none.
package com.bytedance.push.settings.channel.registration;

public class ChannelRegistrationOptModel {
}
