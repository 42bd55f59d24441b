package wx.game.sdk.plugin;

/**
 * What the channel server's init returned: the customer service URL and this client's IP.
 */
public enum SDKConfig {
    INSTANCE;

    private String sdkServiceUrl = "";
    private String clientIP = "";

    public String getSdkServiceUrl() {
        return sdkServiceUrl;
    }

    public void setSdkServiceUrl(String sdkServiceUrl) {
        this.sdkServiceUrl = sdkServiceUrl;
    }

    public String getClientIP() {
        return clientIP;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }
}
