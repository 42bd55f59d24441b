/*
 * Sends the channel server's three calls (init, login and payment check) through NetCore, and
 * turns each reply into shared SDKConfig values or a caller callback. Each method builds a
 * ParamsMap on NetCore.NP and sends it with toasts turned off. It handles the reply in an
 * anonymous ChannelResponse whose succeedOnResponse treats any status above zero as a failure and
 * hands it to failedOnError. netInit only logs failures, while login and pay forward them to the
 * caller's fail method. The packageid sent by netInit and pay depends on NetCore's debug flag, so
 * that flag must be set before these run.
 */
package com.wx.sdk.channel;

import android.content.Context;

import com.wx.sdk.channel.net.ChannelResponse;
import com.wx.sdk.channel.net.NetCore;

import org.json.JSONObject;

import wx.game.sdk.plugin.CpInfo;
import wx.game.sdk.plugin.GameOrderInfo;
import wx.game.sdk.plugin.SDKConfig;
import wx.game.sdk.plugin.entity.UserHelper;
import wx.game.sdk.plugin.entity.UserInfo;
import wx.game.sdk.plugin.network.ParamsMap;
import wx.game.sdk.plugin.utils.PhoneUtil;

public class ChannelRequest {
    public static void netInit(Context activity) {
        // In debug mode a fixed literal package id replaces CpInfo.packageId. client_guid is read
        // from PhoneUtil.newDevicesId when netInit runs.
        ParamsMap paramsMap = new ParamsMap.Builder(NetCore.NP)
                .put("packageid", NetCore.getNetCore().isDebug() ? "7nu1S3BsY25Kil4g945pBfNwjbqAT1Gi" : CpInfo.packageId)
                .put("client_guid", PhoneUtil.newDevicesId).create();


        // The reply only fills SDKConfig; nothing is returned to the caller.
        NetCore.getNetCore().sendRequest("/web_proxy/sdk/init", paramsMap, new NetCore.CustomConfig().setToast(false), new ChannelResponse() {
            @Override
            public void beginOnNetWork() {

            }

            @Override
            public void succeedOnResponse(int statusCode, String responseStr) {
                try {
                    // A status above zero is a failure; zero or below means the body is parsed as
                    // the init result.
                    if (statusCode > 0) {
                        failedOnError(statusCode, responseStr);
                    } else {
                        JSONObject ret = new JSONObject(responseStr);
                        // getJSONObject throws when urllist is absent, and the catch below
                        // swallows it, so client_ip is not read either in that case.
                        JSONObject urllist = ret.getJSONObject("urllist");
                        if (urllist.has("cscurl")) {
                            String cscurl = urllist.getString("cscurl");
                            Logger.i("NetCore", "渠道初始化目前只需要客服地址:" + cscurl);
                            // Only cscurl is taken from urllist; when the key is absent the
                            // service URL in SDKConfig keeps its earlier value.
                            SDKConfig.INSTANCE.setSdkServiceUrl(cscurl);
                        }
                        if (ret.has("client_ip")) {
                            String clientIp = ret.getString("client_ip");
                            Logger.i("NetCore", "渠道初始化服务器IP:" + clientIp);
                            SDKConfig.INSTANCE.setClientIP(clientIp);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failedOnError(int statusCode, String errorMsg) {
                Logger.w("NetCore", "errCode:" + statusCode + " errMsg" + errorMsg);
            }
        });

    }

    /**
     * The url comes from the caller and is not joined to a fixed path. token is sent as the passwd
     * field and channelUid as account.
     */
    public static void login(final String url, String channelUid, String token, String nick, final ChannelSdk.ChannelUserCallback channelUserCallback) {
        ParamsMap paramsMap = new ParamsMap.Builder(NetCore.NP)
                .put("account", channelUid)
                .put("passwd", token)
                .put("nick", nick)
                .create();

        NetCore.getNetCore().sendRequest(url, paramsMap, new NetCore.CustomConfig().setToast(false), new ChannelResponse() {
            @Override
            public void beginOnNetWork() {

            }

            @Override
            public void succeedOnResponse(int statusCode, String responseStr) {
                try {
                    if (statusCode > 0) {
                        failedOnError(statusCode, responseStr);
                    } else {
                        // A null UserInfo from the JSON helper is reported as a parse error with
                        // code -1 and never reaches callbackWxUser.
                        UserInfo userInfo = UserHelper.getUserInfoWithJson(responseStr);
                        if (userInfo != null) {
                            channelUserCallback.callbackWxUser(userInfo);
                        } else {
                            failedOnError(-1, "user json 解析异常");
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the try, including one thrown from callbackWxUser itself,
                    // ends here and is reported to fail with code -1 and the parse message.
                    e.printStackTrace();
                    failedOnError(-1, "user json 解析异常");
                }
            }

            @Override
            public void failedOnError(int statusCode, String errorMsg) {
                Logger.w("NetCore", "errCode:" + statusCode + " errMsg" + errorMsg);
                // Every failure path of login (a positive status, a null user or an exception)
                // ends in this call to the caller's fail.
                channelUserCallback.fail(statusCode, errorMsg);
            }
        });
    }


    //支付校验
    public static void pay(String url, int mChannel, UserInfo userInfo, GameOrderInfo gameOrderInfo, String channelUid, String exInfoStr, final ChannelSdk.ChannelOrderCallback channelOrderCallback) {
        // exInfoStr is sent as openid, and packageid follows the same debug rule as in netInit.
        ParamsMap paramsMap = new ParamsMap.Builder(NetCore.NP)
                .put("userid", userInfo.getUcId())
                .put("token", userInfo.token)
                .put("item_id", gameOrderInfo.getProductId())
                .put("game_orderid", gameOrderInfo.getGameOrderId())
                .put("total_fee", gameOrderInfo.getAmount())
                .put("item_desc", gameOrderInfo.getGoodsName())
                .put("packageid", NetCore.getNetCore().isDebug() ? "7nu1S3BsY25Kil4g945pBfNwjbqAT1Gi" : CpInfo.packageId)
                .put("channel", mChannel)
                .put("openid", exInfoStr)
                .create();

        NetCore.getNetCore().sendRequest(url, paramsMap, new NetCore.CustomConfig().setToast(false), new ChannelResponse() {
            @Override
            public void beginOnNetWork() {

            }

            @Override
            public void succeedOnResponse(int statusCode, String responseStr) {
                try {
                    if (statusCode > 0) {
                        failedOnError(statusCode, responseStr);
                    } else {
                        JSONObject rest = new JSONObject(responseStr);

                        // Each optional reply field defaults to an empty string when absent, so
                        // the callback gets "" rather than null for it.
                        String orderId = "";
                        if (rest.has("orderid")) {
                            orderId = rest.getString("orderid");
                            // The SDK order id is also written into the caller's GameOrderInfo,
                            // the same object that is later passed to callbackWxOrder.
                            gameOrderInfo.setSdkOrderId(orderId);
                        }

                        String h5Url = "";
                        if (rest.has("notifyurl")) {
                            h5Url = rest.getString("notifyurl");
                        }
                        // h5url is read after notifyurl, so it wins when both are present:
                        // notifyurl "a" and h5url "b" give h5Url "b". With only notifyurl, its
                        // value is used.
                        if (rest.has("h5url")) {
                            h5Url = rest.getString("h5url");
                        }
                        String sign = "";
                        if (rest.has("sign")) {
                            sign = rest.getString("sign");
                        }
                        String dataTimestamp = "";
                        if (rest.has("datatimestamp")) {
                            dataTimestamp = rest.getString("datatimestamp");
                        }
                        // The raw reply is passed as the last argument so the caller can read
                        // fields not extracted here.
                        channelOrderCallback.callbackWxOrder(gameOrderInfo, orderId, h5Url, dataTimestamp, sign, responseStr);
                    }

                } catch (Exception e) {
                    // An exception here is only printed; neither callbackWxOrder nor fail is
                    // called for it.
                    e.printStackTrace();
                }
            }

            @Override
            public void failedOnError(int statusCode, String errorMsg) {
                Logger.w("NetCore", "errCode:" + statusCode + " errMsg" + errorMsg);
                // Positive statuses from succeedOnResponse also arrive here, with the reply body
                // as errorMsg.
                channelOrderCallback.fail(statusCode, errorMsg);
            }
        });
    }
}
