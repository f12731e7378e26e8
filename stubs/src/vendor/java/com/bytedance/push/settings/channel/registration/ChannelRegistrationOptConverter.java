// Stand-in for the push SDK's ChannelRegistrationOptConverter: the push server's JSON form is in no file, so any text gives an empty model.
package com.bytedance.push.settings.channel.registration;

public class ChannelRegistrationOptConverter {
    public ChannelRegistrationOptModel create() {
        return new ChannelRegistrationOptModel();
    }

    public ChannelRegistrationOptModel to(String json) {
        return new ChannelRegistrationOptModel();
    }
}
