package sdk.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import com.base.GameActivityBase;
import com.draralia.utils.DeviceInfo;
import com.valtano.IAppStoreRegion;
import com.valtano.IDataStatistics;
import com.valtano.IPushRegister;
import com.valtano.ITapTap;
import com.valtano.IUpdateRole;
import com.valtano.IUserBindPhone;
import com.valtano.IVibrator;
import com.valtano.collect.IBugManager;
import com.valtano.payment.BuyInfo;
import com.valtano.payment.ICustomPayable;
import com.valtano.payment.IGooglePayable;
import com.valtano.payment.IPaymentListener;
import com.valtano.payment.PaymentManager;
import com.valtano.share.IShare;
import com.valtano.share.IShareListener;
import com.valtano.share.IShareUmeng;
import com.valtano.share.ShareResult;

import java.io.File;
import java.util.Locale;

/**
 * Stand-in third party for the channel's modules that this project cannot have: share, store
 * billing, crash reports, analytics, push, TapTap and vibration. Share hands the content to
 * Android's share sheet; billing always answers unpaid; crash reports, analytics, push ids and
 * TapTap go to the log (tag "ChannelModules"); vibration uses Android's Vibrator.
 */
public class ChannelModules implements IShare, IShareUmeng, IBugManager, IGooglePayable, ICustomPayable, IUpdateRole,
        IVibrator, IUserBindPhone, ITapTap, IAppStoreRegion, IDataStatistics, IPushRegister {
    private static final String TAG = "ChannelModules";

    private Activity activity;

    private static void log(String text) {
        Log.i(TAG, text);
    }

    //------------------------------ 生命周期 ------------------------------

    @Override
    public void onCreate(Application app) {
    }

    @Override
    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onTerminate() {
    }

    @Override
    public void configDeveloperInfo(String info) {
    }

    //------------------------------ 分享 ------------------------------

    private void share(Intent send, IShareListener listener) {
        try {
            Intent chooser = Intent.createChooser(send, null);
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(chooser);
            listener.onShare(ShareResult.success.ordinal(), "");
        } catch (Exception e) {
            listener.onShare(ShareResult.fail.ordinal(), String.valueOf(e));
        }
    }

    private static Intent text(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    private void shareFile(String path, String text, IShareListener listener) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            log("share: no image at " + path);
            listener.onShare(ShareResult.fail.ordinal(), "no image at " + path);
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        if (text != null && !text.isEmpty()) {
            send.putExtra(Intent.EXTRA_TEXT, text);
        }
        share(send, listener);
    }

    @Override
    public void shareText(String text, String platform, IShareListener listener) {
        share(text(text), listener);
    }

    @Override
    public void shareUrl(String url, String title, String desc, String platform, IShareListener listener) {
        share(text(title + "\n" + desc + "\n" + url).putExtra(Intent.EXTRA_SUBJECT, title), listener);
    }

    @Override
    public void shareImage(String path, String imageUrl, String platform, IShareListener listener) {
        shareFile(path, imageUrl, listener);
    }

    @Override
    public void directShareText(String platformFlag, String text, String path, IShareListener listener) {
        share(text(text), listener);
    }

    @Override
    public void directShareUrl(String platformFlag, String url, String title, String text, String path, IShareListener listener) {
        shareUrl(url, title, text, platformFlag, listener);
    }

    @Override
    public void directShareImage(String platformFlag, String url, String text, String path, IShareListener listener) {
        shareFile(path, text, listener);
    }

    @Override
    public void directShareImageForUnity(String platformFlag, String path) {
        shareFile(path, "", new IShareListener() {
            @Override
            public void onShare(int code, String data) {
            }
        });
    }

    @Override
    public void setWeixin(String appId, String appSecret) {
        log("setWeixin: " + appId);
    }

    @Override
    public void setQQZone(String appId, String appKey) {
        log("setQQZone: " + appId);
    }

    @Override
    public void setSinaWeibo(String appKey, String appSecret) {
        log("setSinaWeibo: " + appKey);
    }

    //------------------------------ 崩溃与日志 ------------------------------

    @Override
    public void initSdk(Context context, String applicationId, boolean debug) {
        log("bug initSdk: " + applicationId + " debug=" + debug);
    }

    @Override
    public void enableBuyCollect(boolean enable) {
        log("bug enable: " + enable);
    }

    @Override
    public void printInfo(String info) {
        log("bug Info: " + info);
    }

    @Override
    public void printDebug(String info) {
        log("bug Debug: " + info);
    }

    @Override
    public void printWarn(String info) {
        log("bug Warning: " + info);
    }

    @Override
    public void printError(String info) {
        log("bug Error: " + info);
    }

    @Override
    public void printError(String exType, String reason, String stackTrace) {
        log("bug Exception: " + exType + ": " + reason + "\n" + stackTrace);
    }

    @Override
    public void postException(Throwable ex) {
        log("bug Exception: " + Log.getStackTraceString(ex));
    }

    //------------------------------ 商店支付: always unpaid ------------------------------

    @Override
    public void pay(BuyInfo buyInfo, IPaymentListener listener) {
        log("store pay: " + buyInfo.productId + " unpaid");
        listener.onPaymentFinished(PaymentManager.PayOrder_Result_Failed);
    }

    @Override
    public void consumePay(String purchaseToken) {
        log("store consume: " + purchaseToken + " (no such purchase)");
    }

    @Override
    public void queryPay() {
        log("store query: no purchases");
    }

    @Override
    public void customPay(String payType, BuyInfo buyInfo, IPaymentListener listener) {
        log("custom pay " + payType + ": " + buyInfo.orderId + " unpaid");
        listener.onPaymentFinished(PaymentManager.PayOrder_Result_Failed);
    }

    //------------------------------ 数据统计 ------------------------------

    @Override
    public void setSuperProperties(String json) {
        log("analytics superProperties: " + json);
    }

    @Override
    public void updateRoleOnce(String json) {
        log("analytics roleOnce: " + json);
    }

    @Override
    public void updateRole(String json) {
        log("analytics role: " + json);
    }

    @Override
    public void postEvent(String event) {
        log("analytics event: " + event);
    }

    //------------------------------ 其它 ------------------------------

    /**
     * text is the vibration's length in milliseconds.
     */
    @Override
    public void vibrator(String text) {
        Vibrator vibrator = (Vibrator) GameActivityBase.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        try {
            vibrator.vibrate(Long.parseLong(text.trim()));
        } catch (NumberFormatException e) {
            log("vibrator: not a length: " + text);
        }
    }

    @Override
    public void userBindPhone(Activity activity) {
        log("bind phone");
    }

    @Override
    public void openMoment(Activity activity) {
        log("taptap moment");
    }

    @Override
    public void updateGame(Activity activity) {
        log("taptap update");
    }

    @Override
    public String getAppStoreRegion() {
        return Locale.getDefault().getCountry();
    }

    /**
     * The push id is the device's id, as the push service would register it.
     */
    @Override
    public String getRegisterId(Context context) {
        return DeviceInfo.GetPhoneUUID();
    }
}
