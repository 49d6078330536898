/*
 * Runs Google Play Billing for in-app products and subscriptions, and also starts WeChat and
 * Huawei payments. Every Google purchase goes through verifyAndDeliver, whether it is found on
 * reconnect, before a new in-app purchase or in a purchase update. verifyAndDeliver posts the
 * receipt to the server, consumes in-app items after success, records the purchase as processed
 * and posts a SUCCESS PayResultEvent. Processed purchases are kept in memory and in preferences
 * under a shared static lock, so repeat callbacks are not sent again. The billing client is built
 * once with this object as its purchase listener and reused by every later connection.
 */
package com.prirenix.app000005.common.pay;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.facebook.appevents.AppEventsLogger;
import com.prirenix.app000005.Application;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.SpUtils;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;
import platform.http.callback.ObjectCallback;
import platform.http.callback.SimpleCallback;
import platform.http.result.FailureResult;

// Manager class responsible for all the billing content
public class GooglePayManager implements PurchasesUpdatedListener {

    /**
     * Preference key holding the purchase tokens of non-auto-renewing purchases already delivered;
     * isPurchaseProcessed reads it and markPurchaseProcessed rewrites it.
     */
    private static final String PREF_PURCHASE_TOKEN_SET_KEY = "google_play_billing_processed_purchase_token_set";
    /**
     * Preference key for the order ids of auto-renewing purchases already delivered, kept apart
     * because those purchases are keyed by order id instead of token.
     */
    private static final String PREF_ORDER_ID_SET_KEY = "google_play_billing_processed_order_id_set";
    /**
     * In-memory mirror of delivered tokens, checked before the preference set; entries are only
     * ever added, never removed.
     */
    private final Set<String> processedPurchaseTokens = new HashSet<>();
    private final Set<String> processedOrderIds = new HashSet<>();
    /**
     * Static lock guarding both in-memory sets and the read-add-write of each preference set, so a
     * check and a mark from different callers are not interleaved.
     */
    private static final Object LOCK = new Object();

    private static GooglePayManager instance;
    private BillingClient billingClient;
    private IWXAPI wxApi;
    /**
     * False until the first successful setup in this instance. The first setup asks Play for the
     * full purchase history; later ones read only the client's cached purchases.
     */
    private boolean historyQueried = false;

    private GooglePayManager() {

    }
    /**
     * Lazily creates the single instance on the first call; that instance holds the billing
     * client, the WeChat API and the processed sets.
     */
    public static GooglePayManager getInstance() {
        if (instance == null) {
            instance = new GooglePayManager();
        }
        return instance;
    }


    /**
     * Facebook logger, created with the application context the first time a purchase price is
     * logged.
     */
    private AppEventsLogger facebookLogger;

    private AppEventsLogger getFacebookLogger() {
        if (facebookLogger == null) {
            facebookLogger = AppEventsLogger.newLogger(Application.getInstance().getApplicationContext());
        }
        return facebookLogger;
    }

    /**
     * Builds the billing client on first use, then connects it. Once setup returns code 0, any
     * purchase not yet processed is sent to the server again.
     */
    public void startBillingConnection() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(Application.getInstance().getApplicationContext()).setListener(this).build();
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int resultCode) {
                // Only result code 0 triggers queries; any other setup result is ignored here,
                // with no toast or analytics.
                if (resultCode == 0) {
                    if (!historyQueried) {
                        historyQueried = true;
                        // Both types are queried. Each purchase found is passed on with the type
                        // used for its query, and that type decides whether it is consumed.
                        queryPurchases(true, "inapp");
                        queryPurchases(true, "subs");
                    } else {
                        queryPurchases(false, "inapp");
                        queryPurchases(false, "subs");
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * With true, asks Play asynchronously for purchase history; with false, reads the client's
     * cached purchases synchronously on the calling thread. A non-zero response or an empty list
     * delivers nothing.
     */
    private void queryPurchases(boolean queryPurchaseHistoryAsync, final String skuType) {
        if (queryPurchaseHistoryAsync) {
            billingClient.queryPurchaseHistoryAsync(skuType, new PurchaseHistoryResponseListener() {
                @Override
                public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList) {
                    if (responseCode == 0 && purchasesList != null && purchasesList.size() > 0) {
                        for (Purchase purchase:purchasesList) {
                            verifyAndDeliver(purchase, skuType);
                        }
                    }
                }
            });
        } else {
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(skuType);
            if (purchasesResult != null && purchasesResult.getResponseCode() == 0) {
                List<Purchase> purchasesList = purchasesResult.getPurchasesList();
                if (purchasesList != null && purchasesList.size() > 0) {
                    for (Purchase purchase:purchasesList) {
                        verifyAndDeliver(purchase, skuType);
                    }
                }
            }
        }
    }

    /**
     * Shows loading and connects. For "inapp" it first redelivers every purchase in history and
     * then opens the purchase flow; for "subs" it opens the flow at once. Any other skuType only
     * hides the loading view, and the flow's result arrives in onPurchasesUpdated.
     */
    public void launchGooglePurchase(final BaseActivity activity, final String sku, final String skuType) {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(Application.getInstance().getApplicationContext()).setListener(this).build();
        }

        activity.showLoading();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int resultCode) {
                activity.hideLoading();
                // A failed setup code goes to reportPayResult like a purchase result, giving a
                // toast and an analytics event.
                if (resultCode != 0) {
                    reportPayResult(resultCode);
                } else {
                    if ("inapp".equals(skuType)) {
                        billingClient.queryPurchaseHistoryAsync("inapp", new PurchaseHistoryResponseListener() {
                            @Override
                            public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList) {
                                if (responseCode != 0) {
                                    reportPayResult(responseCode);
                                } else {
                                    if (purchasesList != null && purchasesList.size() > 0) {
                                        for (Purchase purchase : purchasesList) {
                                            // Each history entry not yet processed goes to
                                            // verifyAndDeliver. The purchase flow is launched
                                            // without waiting for that server call or any consume
                                            // to finish.
                                            verifyAndDeliver(purchase, skuType);
                                        }
                                    }
                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                            .setSku(sku)
                                            .setType("inapp")
                                            .build();
                                    billingClient.launchBillingFlow(activity, flowParams);
                                }
                            }
                        });

                    } else if ("subs".equals(skuType)) {
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSku(sku)
                                .setType("subs")
                                .build();
                        billingClient.launchBillingFlow(activity, flowParams);
                    }
                    
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Disconnection only shows a generic failure toast; nothing is posted to EventBus
                // or reported to analytics.
                ToastUtils.show(String.format(Locale.getDefault(), "支付失败"));
            }
        });
    }

    // Manager class implement PurchaseUpdateListener in order to process purchase result
    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        // A callback arriving within 3000 ms of the last accepted one is dropped whole, including
        // reportPayResult. Example: a call accepted at 10000 ms causes a call at 12000 ms to be
        // ignored (2000 < 3000), while one at 13000 ms is handled and becomes the new mark.
        long time = System.currentTimeMillis();
        if (time - lastPurchaseUpdateTime >= 3000) {
            lastPurchaseUpdateTime = time;
            if(responseCode == 0) {
                if (purchases != null) {
                    for (int i = 0; i < purchases.size(); i++) {
                        final Purchase purchase = purchases.get(i);

                        // The type comes from SKU details: the same SKU is looked up as both
                        // "inapp" and "subs" with one shared listener. Only a query that returns
                        // details delivers the purchase, with that type deciding consumption.
                        List<String> skuList = new ArrayList<>();
                        skuList.add(purchase.getSku());
                        SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                                if (responseCode == 0 && skuDetailsList != null && skuDetailsList.size() > 0) {
                                    String skuType = skuDetailsList.get(0).getType();
                                    verifyAndDeliver(purchase, skuType);
                                    // Splits a price into a leading non-digit prefix and a
                                    // digit/dot amount. "$4.99" gives 4.99 for the Facebook
                                    // purchase log, while a price containing a comma such as
                                    // "US$1,299.00" fails to match and stops logging for the
                                    // remaining details.
                                    Pattern pattern = Pattern.compile("^([^0-9\\.]*)([0-9\\.]*)$");
                                    for(SkuDetails skuDetails : skuDetailsList) {
                                        Matcher matcher = pattern.matcher(skuDetails.getPrice());
                                        if (matcher.matches()) {
                                            getFacebookLogger().logPurchase(
                                                    new BigDecimal(Double.valueOf(matcher.group(2))), Currency.getInstance(skuDetails.getPriceCurrencyCode()), null);
                                        } else {
                                            break;
                                        }
                                    }
                                }
                            }
                        };
                        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                                .setType("inapp")
                                .setSkusList(skuList)
                                .build();
                        billingClient.querySkuDetailsAsync(params, skuDetailsResponseListener);
                        params = SkuDetailsParams.newBuilder()
                                .setType("subs")
                                .setSkusList(skuList)
                                .build();
                        billingClient.querySkuDetailsAsync(params, skuDetailsResponseListener);
                    }
                }
            }
            // Analytics, and any failure toast, run once per accepted callback, whatever the
            // per-purchase SKU lookups later return.
            reportPayResult(responseCode);
        }
    }

    /**
     * Epoch milliseconds of the last accepted onPurchasesUpdated call; the starting value 0 lets
     * the first call through.
     */
    private long lastPurchaseUpdateTime = 0;

    /**
     * Skips null or already processed purchases. The server call comes before any consume, so a
     * failed request leaves the purchase unrecorded and it can be sent again when a later query
     * returns it.
     */
    private void verifyAndDeliver(final Purchase purchase, final String skuType) {
        if (purchase != null && !isPurchaseProcessed(purchase)) {
            Map<String, String> parames = new HashMap<>();
            // Inserts an empty pid as the first key of the purchase JSON, so {"orderId":"a",...}
            // becomes {"pid":"","orderId":"a",...}. This relies on the JSON starting with "{".
            parames.put("receipt", String.format("{\"pid\":\"\",%s", purchase.getOriginalJson().substring(1)));
            new ConnInfoApi("/v2/notify/google_pay_1").request(parames, new SimpleCallback() {
                @Override
                public void onSuccess() {
                    if ("inapp".equals(skuType)) {
                        billingClient.consumeAsync(purchase.getPurchaseToken(), new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(int responseCode, String outToken) {
                                // Codes 0 and 8 (BillingResponse OK and ITEM_NOT_OWNED) both count
                                // as consumed, so an item Play no longer lists as owned is still
                                // recorded. Any other code leaves it unrecorded, and it is sent to
                                // the server again later.
                                if (responseCode == 0 || responseCode == 8) {
                                    markPurchaseProcessed(purchase);
                                }
                            }
                        });
                    } else {
                        markPurchaseProcessed(purchase);
                    }
                    // The success event is posted as soon as the server accepts, without waiting
                    // for the consume result.
                    EventBus.getDefault().post(new PayResultEvent(PayResultEvent.PayChannel.GOOGLE_PAY, PayResultEvent.PayResultStatus.SUCCESS));
                }
            });
        }
    }

    /**
     * Maps a billing code to a Umeng "GOOGLE_PAY" event: 0 gives "succeeded" and 1 gives
     * "canceled". Anything else gives "failed:<code>" plus a toast showing the code, so 6 yields
     * "failed:6".
     */
    private void reportPayResult(int resultCode) {
        if (resultCode == 0) {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("result", "succeeded");
            com.umeng.analytics.MobclickAgent.onEvent(Application.getInstance().getApplicationContext(), "GOOGLE_PAY", parameters);
        } else if (resultCode == 1) {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("result", "canceled");
            com.umeng.analytics.MobclickAgent.onEvent(Application.getInstance().getApplicationContext(), "GOOGLE_PAY", parameters);
        } else {
            ToastUtils.show(String.format(Locale.getDefault(), "支付失败：%d", resultCode));
            Map<String, String> parameters = new HashMap<>();
            parameters.put("result", "failed:" + resultCode);
            com.umeng.analytics.MobclickAgent.onEvent(Application.getInstance().getApplicationContext(), "GOOGLE_PAY", parameters);
        }
    }

    /**
     * The key depends on isAutoRenewing, not on skuType: auto-renewing purchases are looked up by
     * order id, all others by purchase token. Memory is checked first, then the stored preference
     * set.
     */
    private boolean isPurchaseProcessed(Purchase p) {
        synchronized (LOCK) {
            if (!p.isAutoRenewing()) {
                if (processedPurchaseTokens.contains(p.getPurchaseToken())) {
                    return true;
                }
                Set<String> set = SpUtils.getStringSet(PREF_PURCHASE_TOKEN_SET_KEY);
                if (set.contains(p.getPurchaseToken())) {
                    return true;
                }
            } else {
                if (processedOrderIds.contains(p.getOrderId())) {
                    return true;
                }
                Set<String> set = SpUtils.getStringSet(PREF_ORDER_ID_SET_KEY);
                if (set.contains(p.getOrderId())) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Must key a purchase the same way isPurchaseProcessed does. The preference set is read,
     * extended and written back inside the lock, so two marks cannot drop each other's entry.
     */
    private void markPurchaseProcessed(Purchase p) {
        synchronized (LOCK) {
            if (!p.isAutoRenewing()) {
                processedPurchaseTokens.add(p.getPurchaseToken());
                Set<String> set = SpUtils.getStringSet(PREF_PURCHASE_TOKEN_SET_KEY);
                set.add(p.getPurchaseToken());
                SpUtils.putStringSet(PREF_PURCHASE_TOKEN_SET_KEY, set);
            } else {
                processedOrderIds.add(p.getOrderId());
                Set<String> set = SpUtils.getStringSet(PREF_ORDER_ID_SET_KEY);
                set.add(p.getOrderId());
                SpUtils.putStringSet(PREF_ORDER_ID_SET_KEY, set);
            }
        }
    }


    /**
     * Start Huawei Pay
     */
    public void startHuaweiPay(BaseActivity activity, HashMap<String, String> parames) {
        // The "id" entry becomes the amount extra that HuaweiPayActivity needs to start; the whole
        // map also travels as queryParts for the order request.
        Bundle bundle = new Bundle();
        bundle.putString("amount", parames.get("id"));
        bundle.putSerializable("queryParts", parames);
        ActivityUtils.startActivity(activity, HuaweiPayActivity.class, bundle);
    }

    /**
     * Start WeChat Pay
     */
    public void payWithWechat(final BaseActivity activity, Map<String, String> params) {
        // Writes userid and type "1" into the caller's own map before requesting a unified order;
        // onFinish hides the loading view.
        activity.showLoading();
        params.put("userid", AccountManager.getInstance().getUserId());
        params.put("type", "1");
        new ConnInfoApi("/v2/pay/unifiedorder").request(params, new ObjectCallback<WechatPrepayResult>() {
            @Override
            public void onSuccess(@Nullable WechatPrepayResult data) {
                if(data != null && data.appId != null) {
                    // The WeChat API is created and registered once, with the appId of the first
                    // order, and then reused for later orders.
                    if (GooglePayManager.this.wxApi == null) {
                        GooglePayManager.this.wxApi = WXAPIFactory.createWXAPI(Application.getInstance().getApplicationContext(), data.appId);
                        if (!GooglePayManager.this.wxApi.registerApp(data.appId)) {
                            ToastUtils.show("无法支付");
                            return;
                        }
                    }
                    PayReq request = new PayReq();
                    request.appId = data.appId;
                    request.partnerId = data.mchId;
                    request.prepayId = data.prepayId;
                    request.nonceStr = data.nonceStr;
                    request.timeStamp = data.timeStamp;
                    request.packageValue = data.packageValue;
                    request.sign = data.sign;
                    // Payment is sent only when the installed WeChat reports an API level of at
                    // least 570425345. Below that, or when sendReq returns false, only a toast is
                    // shown.
                    if (GooglePayManager.this.wxApi.getWXAppSupportAPI() < 570425345) {
                        ToastUtils.show("无法支付");
                    } else if(!GooglePayManager.this.wxApi.sendReq(request)) {
                        ToastUtils.show("无法支付");
                    }
                } else {
                    ToastUtils.show("无法支付");
                }
            }

            @Override
            protected void onFailure(FailureResult error) {
                // Failures fall back to the base callback's handling; no toast or event is added
                // here.
                super.onFailure(error);
            }

            @Override
            public void onFinish() {
                activity.hideLoading();
            }
        });

    }

    public void payWithAlipay(final BaseActivity activity, Map<String, String> params) {
    }

    private void startAlipay(@NonNull final Activity activity, @NonNull final String orderInfo, @NonNull final PayCallback resultCallback) {
    }

    /**
     * Callback type taking a result map; declared with package access.
     */
    interface PayCallback {
        void onResult(Map<String, String> resultMap);
    }
}
