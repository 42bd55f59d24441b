package com.wx.sdk.channel.net;

/**
 * The answer of a channel server request, on the main thread. statusCode is the server's own
 * "code" (0 ok, above 0 an error); failedOnError alone reports a network failure, with -1 or the
 * HTTP status.
 */
public interface ChannelResponse {
    void beginOnNetWork();

    void succeedOnResponse(int statusCode, String responseStr);

    void failedOnError(int statusCode, String errorMsg);
}
