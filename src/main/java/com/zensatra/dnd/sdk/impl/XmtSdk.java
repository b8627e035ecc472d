/*
 * Connects the game's script layer to Google Play in-app billing, Facebook sharing and invites,
 * and an external login, logout and account-binding activity. Each entry point takes one string of
 * parameters from the game, and the results go back to the script through AndroidHelper.callLua.
 * init starts billing setup in the background, and only that callback sets initGGPay. findPrice
 * fills skuList and queries the inventory through the shared findPriceCallBack. doPayment launches
 * a purchase, and receiveProductSuccess later consumes the matching order. activityOnResult must
 * receive every activity result, because login, binding and the billing helper's purchase callback
 * all finish there. activityOnDestory disposes the helper and clears the flag.
 */
package com.zensatra.dnd.sdk.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import com.android.googlepay.IabHelper;
import com.android.googlepay.IabResult;
import com.android.googlepay.Inventory;
import com.android.googlepay.Purchase;
import com.android.googlepay.SkuDetails;
import com.lanrotra.jollityauth.GarsalixAuthActivity;
import com.facebook.FacebookSdk;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.garsalix.bbs.R;
import com.tapjoy.Tapjoy;
import com.zensatra.dnd.AndroidHelper;
import com.zensatra.dnd.basic.UserVo;
import com.zensatra.dnd.dnd;
import com.zensatra.dnd.sdk.AbstractSdk;
import com.zensatra.dnd.sdk.CurSdkHelper;
import com.zensatra.dnd.sync.Common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class XmtSdk extends AbstractSdk {

    /**
     * Request code for launchPurchaseFlow. activityOnResult passes every result on to
     * mHelper.handleActivityResult, which uses this code to finish the purchase and run its
     * listener.
     */
    public static final int GOOGLE_PAY_RESPONE_CODE=11011;
    /**
     * The login, logout and bind codes tell the auth activity's results apart in activityOnResult.
     * They must differ from one another and from GOOGLE_PAY_RESPONE_CODE.
     */
    private static final int LOGIN_REQUEST_CODE = 550 ;
    private static final int LOGOUT_REQUEST_CODE = 551;
    private static final int BINDACCOUNT_REQUEST_CODE = 552;
    private IabHelper mHelper = null;
    /**
     * Set only by the setup callback in init and cleared in activityOnDestory. While it is false,
     * findPrice, doPayment and the billing forwarding in activityOnResult do nothing, and no
     * script callback is sent.
     */
    private boolean initGGPay = false;
    /**
     * Filled only when it is empty, so the first findPrice parameters fix the list for later
     * calls. Duplicate SKUs are not filtered out.
     */
    private List<String> skuList = new ArrayList<>();// 需要用到的产品列表
    private IabHelper.QueryInventoryFinishedListener findPriceCallBack = null;
    /**
     * Last inventory handed to findPriceCallBack. doPayment reads SKU details from it for purchase
     * tracking, so tracking is skipped until a price query has finished.
     */
    private Inventory googlepayInv = null;
    private ShareDialog fbShareDialog = null;
    private boolean needSetPrice = true;
    private int codeId = -1;
    private String codeName= "";
    /**
     * Replaced on every OK login result in activityOnResult. bindAccount reads it to allow binding
     * for guests only.
     */
    private UserVo userVo = null;
    @Override
    public void init() {
        // Integer.parseInt throws if the resource is not an integer, and then init stops before
        // billing setup, so initGGPay stays false.
        setAreaCodeToGame();
        codeId= Integer.parseInt(getString(R.string.initlogin_codeid));
        codeName = getString(R.string.initlogin_codename);
        log("dnd2 Init Start");
        // init google pay;
        mHelper = new IabHelper(context,
                getString(R.string.googleplay_pay_key));
        // Setup is asynchronous, so initGGPay becomes true only some time after init returns. A
        // findPrice call made before then is ignored.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                initGGPay = result.isSuccess();
                log("init onIabSetupFinished : " + initGGPay);
                if (!initGGPay) {
                    log("error : " + result);
                }
            }
        });
        // Built once and shared by every findPrice query, so each price result passes through the
        // same UI-thread handling below.
        findPriceCallBack = new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(final IabResult result,
                                                 final Inventory inv) {
                // 在UI线程中处理查询结果
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Assigned before the failure check, so a failed query replaces any
                            // earlier cached inventory with whatever inventory value came back.
                            googlepayInv = inv;
                            log("findPriceCallBack isSuccess:"
                                    + result.isSuccess());
                            if (result.isFailure()) {
                                log("error : " + result.getMessage());
                            } else {
                                StringBuffer priceDataBuffer = new StringBuffer();
                                // In debug builds, logs every SKU the inventory holds, not just
                                // the requested ones.
                                if (Common.getDebug()) {
                                    Map<String, SkuDetails> skuMap = inv
                                            .getSkuMap();
                                    Set<String> keys = skuMap.keySet();
                                    Iterator<String> iterator = keys.iterator();
                                    while (iterator.hasNext()) {
                                        String sku = iterator.next();
                                        SkuDetails details = inv
                                                .getSkuDetails(sku);
                                        dlog("alltest sku = " + sku
                                                + " price = "
                                                + details.getPrice());
                                    }
                                }
                                // Builds "sku|price" pairs joined by "|". Example: skuList [a, x,
                                // b], where x has no details and a and b cost p1 and p2, gives
                                // "a|p1|b|p2". isFirst changes only after a pair is appended, so a
                                // skipped SKU never leaves a stray separator.
                                Iterator<String> iterator = skuList.iterator();
                                boolean isFirst = true;
                                while (iterator.hasNext()) {
                                    String sku = iterator.next();
                                    SkuDetails details = inv.getSkuDetails(sku);
                                    if (details != null) {
                                        if (!isFirst) {
                                            priceDataBuffer.append("|");
                                        }
                                        log("sku = " + sku + " details type = " + details.getType());
                                        priceDataBuffer.append(sku).append("|")
                                                .append(details.getPrice());
                                        isFirst = false;
                                        dlog("sku = " + sku + " price = "
                                                + details.getPrice());
                                    } else {
                                        dlog("error sku not find detail : "
                                                + sku);
                                    }
                                }
                                // 找到价格后，也回传一下购买过但是无法消耗掉的订单
                                AndroidHelper.callLua("lOnFindPriceSuccess",priceDataBuffer.toString());

                                // 尽快回传还没回传的消息，防止因为玩家游戏中断导致无法回传等情况
                                List<Purchase> purchases = inv
                                        .getAllPurchases();

                                log("findPriceCallBack show purchase ");
                                // Every purchase the inventory still owns is sent again to
                                // lOnBuySuccess. A bought order can therefore reach the script
                                // more than once, until receiveProductSuccess consumes it.
                                if (purchases != null && purchases.size() > 0) {
                                    Iterator<Purchase> purchaseIterator = purchases
                                            .iterator();
                                    while (purchaseIterator.hasNext()) {
                                        final Purchase purchase = purchaseIterator
                                                .next();
                                        String sku = purchase.getSku();
                                        String orderId = purchase.getOrderId();
                                        String signature = purchase
                                                .getSignature();
                                        String orgJson = purchase
                                                .getOriginalJson();
                                        log("pre pay sku = " + sku);
                                        log("pre pay orderId = " + orderId);
                                        AndroidHelper.callLua("lOnBuySuccess",sku,orderId,signature, orgJson);

                                    }
                                }
                                log("findPriceCallBack show purchase end ");
                            }
                        } catch (Exception e) {
                            // Any exception in the handling above lands here. In that case
                            // lOnFindPriceSuccess may never be called for this query.
                            log("Get Price failed: got exception");
                            e.printStackTrace();
                        }
                    }
                });
            }
        };

        // facebook init
        log("FacebookSdk.isInitialized() = "+FacebookSdk.isInitialized());
        fbShareDialog = new ShareDialog(activity);

        log("dnd2 Init End");
        // Shows the permission dialog 3000 ms after init. The no-argument Handler binds to the
        // calling thread's Looper, so init must run on a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AndroidHelper.showPermissionRequestDialog("Permission Request:","When there are rewards to claim in game, you will receive a reminder, we need permission to do this.","confirm",activity, Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_SETTINGS);
            }
        },3000);

    }

    @Override
    public void doLogin(String params) {
        log("doLogin params = " + params);
        // The result comes back in activityOnResult under LOGIN_REQUEST_CODE. params is only
        // logged.
        GarsalixAuthActivity.startLogin(activity,codeName,codeId,LOGIN_REQUEST_CODE);

    }

    @Override
    public void shareLink(String params) {
        log("shareLink " + params);
        // The whole parameter string is used as the link URL.
        String uri = params;
        try {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(uri))
                    .build();
            // fbShareDialog is created in init, so before init runs this does nothing.
            if (fbShareDialog!=null) {
                // Feed mode is tried first, then the dialog's default mode. If neither can show
                // the content, the failure is only logged.
                if (fbShareDialog.canShow(content, ShareDialog.Mode.FEED)) {
                    log("show fbShareDialog by Mode.FEED");
                    fbShareDialog.show(content, ShareDialog.Mode.FEED);
                } else if (fbShareDialog.canShow(content)) {
                    log("show fbShareDialog");
                    fbShareDialog.show(content);
                } else {
                    log("share fail");
                }
            }
        } catch (Exception e) {
            // Errors from parsing the URI or building the content are caught here, and the share
            // is simply not shown.
            e.printStackTrace();
        }


    }

    @Override
    public void share(String params) {

    }

    @Override
    public void sharePic(String params) {
        String picPath = params;
        // picPath names an asset. The resulting bitmap is passed to the photo builder without a
        // null check.
        Bitmap shareImg = AndroidHelper.getAssetsPic(picPath);
        log("share img:"+picPath+" shareImg:" + shareImg);
        SharePhoto sharePhoto= new SharePhoto.Builder()
                .setBitmap(shareImg)
                .build();
        SharePhotoContent sharePhotoContent=new SharePhotoContent.Builder()
                .addPhoto(sharePhoto)
                .build();
        if (fbShareDialog!=null) {
            if (fbShareDialog.canShow(sharePhotoContent, ShareDialog.Mode.FEED)) {
                log("show fbShareDialog by Mode.FEED");
                fbShareDialog.show(sharePhotoContent, ShareDialog.Mode.FEED);
            } else if (fbShareDialog.canShow(sharePhotoContent)) {
                log("show fbShareDialog default");
                fbShareDialog.show(sharePhotoContent);
            } else {
                log("show fbShareDialog fail");
            }
        }
    }

    @Override
    public void inviteFriends(String params) {
//        params : target,img
        log("inviteFriends "+ params);
        // Index 0 is the app link URL and index 1 is the preview image URL. Nothing happens unless
        // check accepts the values against 2.
        String[] values = format(params);
        if(check(values,2))
        {
            String appLinkUrl = values[0];// 目标地址
            String preViewImgUrl = values[1];// 图片地址
            // When the invite dialog cannot be shown, nothing is sent and only an error is logged.
            if (AppInviteDialog.canShow()) {
                log("invite success");
                AppInviteContent content = new AppInviteContent.Builder()
                        .setApplinkUrl(appLinkUrl)
                        .setPreviewImageUrl(preViewImgUrl)
                        .build();
                AppInviteDialog.show(activity, content);
            }
            else
            {
                log("error AppInviteDialog can't show !");
            }
        }
    }

    @Override
    public void showUserCenter(String params) {

    }

    @Override
    public void showWidget(String params) {

    }

    @Override
    public void hideWidget(String params) {

    }

    @Override
    public void doLogout(String params) {
        // activityOnResult has no branch for LOGOUT_REQUEST_CODE. A logout result is only set on
        // the activity and passed to the billing helper.
        GarsalixAuthActivity.startLogout(activity,codeName,codeId,LOGOUT_REQUEST_CODE);
    }

    @Override
    public void doPayment(String params) {

        dlog("doPayment " + params);
        String[] values = format(params);
        // Expected fields: product id at index 1, product name at index 3, amount at index 8,
        // optional currency at index 9 and diamond count at index 10. Only NumberFormatException
        // is caught, so params must hold at least nine fields.
        String productId = values[1];
        String productName = values[3];
        float logMoney = 0;
        String logMoneyType = "CNY";
        int logDiamond =0;
        // Defaults survive a failed parse. Example: if values[8] is "abc", money stays 0 and the
        // currency stays "CNY", even when index 9 is present, because the parse stops at the first
        // failure.
        try
        {
            logMoney = Float.parseFloat(values[8]);
            if(values.length >9)
                logMoneyType = values[9];
            if(values.length >10)
                logDiamond = Integer.parseInt(values[10]);
        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
        }
        // Final copies let the anonymous purchase listener capture the parsed values.
        final float money = logMoney;
        final String moneyType = logMoneyType;
        final int diamond = logDiamond;

        // Before billing setup succeeds, the request is dropped and the script gets no callback at
        // all.
        if (initGGPay) {
            try {
                mHelper.launchPurchaseFlow(activity, productId,
                        GOOGLE_PAY_RESPONE_CODE, new IabHelper.OnIabPurchaseFinishedListener()
                        {
                            @Override
                            public void onIabPurchaseFinished(IabResult result, Purchase purchase)
                            {
                                log("doPayment purchase finished success="
                                        + result.isSuccess() + "IabResult="
                                        + result + " purchase=" + purchase);
                                // A failed or cancelled purchase is only logged. The script is
                                // told nothing.
                                if (result.isSuccess())
                                {
                                    log("Pay Success");

                                    String sku = purchase.getSku();
                                    String orderId = purchase.getOrderId();
                                    String signature = purchase.getSignature();
                                    String orgJson = purchase.getOriginalJson();
                                    dlog("sku = " + sku);
                                    dlog("orderId = " + orderId);
                                    dlog("signature = " + signature);
                                    dlog("orgJson = " + orgJson);
                                    // 处理逻辑  lOnBuySuccess @ sku @ orderId @ signature @ orgJson
                                    AndroidHelper.callLua("lOnBuySuccess",sku,orderId,signature, orgJson);
                                    // Tracking needs details for this SKU from the inventory
                                    // cached by findPrice. Without them, the Tapjoy and
                                    // CurSdkHelper tracking is skipped, but lOnBuySuccess has
                                    // already been sent.
                                    SkuDetails detail = googlepayInv==null?null:googlepayInv.getSkuDetails(sku);
                                    if(detail != null) {
                                        Tapjoy.trackPurchase(detail.getJson() , purchase.getOriginalJson(), purchase.getSignature(), null);

                                        CurSdkHelper.trackPurchase(orderId, productName, money, moneyType, diamond, "GooglePlay");
                                    }
                                }
                            }
                        });

            } catch (IabHelper.IabAsyncInProgressException e) {
                // Thrown when another billing operation is already running. The purchase flow is
                // then not started.
                log("error on doPayment");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void receiveProductSuccess(final String params) {
        log("receiveProductSuccess ");

        // 传回订单号等信息，根据订单号处理
        String[] values = format(params);

        // Consumption happens only here, after the script has delivered the goods and sent back
        // the order id as the first field.
        if(!check(values,1))
        {
            log("error on receiveProductSuccess params : "+params);
        }
        else {
            final String orderId =  values[0];
            dlog("orderId = " + orderId);
            try {
                // Runs a fresh inventory query instead of reading googlepayInv, so the list holds
                // the purchases owned right now.
                mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                    @Override
                    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                        log("receiveProductSuccess onQueryInventoryFinished isSuccess:"+result.isSuccess());
                        // A failed query is ignored, and the order stays unconsumed.
                        if(result.isFailure()) {

                        }else {
                            try {
                                List<Purchase> purchases = inventory.getAllPurchases();
                                if (purchases != null && purchases.size() > 0)
                                {
                                    Iterator<Purchase> iterator = purchases.iterator();
                                    Purchase purchase = null;
                                    boolean found = false;
                                    while (iterator.hasNext()) {
                                        purchase = iterator.next();

                                        dlog("purchase.getOrderId() = "+purchase.getOrderId());

                                        // Only the stored order id is trimmed. The id passed in
                                        // must match it exactly.
                                        if(purchase.getOrderId().trim().equals(orderId))
                                        {
                                            found = true;
                                            break;
                                        }
                                    }
                                    // 没有找到对应订单时不做消耗
                                    if(!found)
                                    {
                                        // With no matching order, nothing is consumed. Any owned
                                        // purchase is then reported again by the next findPrice.
                                        return;
                                    }
                                    dlog("purchase.getOrderId().trim().equals(orderId)");

                                    // Consuming makes the SKU purchasable again. The outcome is
                                    // only logged.
                                    mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                                        @Override
                                        public void onConsumeFinished(Purchase purchase, IabResult result) {
                                           log("receiveProductSuccess onConsumeFinished isSuccess="+result.isSuccess()+" result="+result);
                                        }
                                    });
                                }
                                else
                                {
                                   log("receiveProductSuccess error no purchases data");
                                }
                            }catch (IabHelper.IabAsyncInProgressException e)
                            {
                               log("error on receiveProductSuccess onConsumeFinished");
                               e.printStackTrace();
                            }
                        }
                    }
                });
            }catch(IabHelper.IabAsyncInProgressException e)
            {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void bindAccount(String params) {
        log("bindAccount "+params);
        // userVo is null until a login result arrives, so binding is refused before login and for
        // non-guest accounts.
        if(userVo!=null && userVo.isGuest()) {
            // 跳到绑定界面
            log("bind start");
            GarsalixAuthActivity.startBindAccount(activity,codeName,codeId,BINDACCOUNT_REQUEST_CODE);
        }else
            showToast("only guest account can bind");
    }

    @Override
    public void switchAccount(String params) {
        log("switchAccount "+params);
    }

    @Override
    public void selectServer(String params) {

    }

    @Override
    public void giftCode(String params) {
    }

    @Override
    public void activityOnPause(String params) {

    }

    @Override
    public void activityOnResume(String params) {

    }

    @Override
    public void activityOnStop(String params) {

    }

    @Override
    public void activityOnRestart(String params) {

    }

    @Override
    public void activityOnStart(String params) {

    }

    @Override
    public void exitGame(String params) {

    }

    @Override
    public void activityOnDestory(String params) {
        // The null check and the nulling below make repeated calls harmless.
        if (mHelper != null)
        {
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
            mHelper = null;
        }
        // After destroy, price and payment calls do nothing and activity results are no longer
        // passed to the billing helper.
        initGGPay = false;
    }

    @Override
    public void downloadSuccess(String params) {
    }

    @Override
    public void downloadFail(String params) {

    }

    @Override
    public void findPrice(String params) {

        // The raw params appear in the log only in debug builds.
        String log = "findPrice  initGGPay:"+initGGPay;
        if (Common.getDebug()) {
            log+=" params:"+params;
        }
        log(log);

        if(initGGPay) {
                //此处手动查询库存
                if(skuList.size() ==0) {
                String[] values = format(params);
                for (String sku:values) {
                    dlog(sku);
                    skuList.add(sku);
                }
                }

            // In debug builds, the list is replaced by two fixed test SKUs on every call.
            if(Common.getDebug())
            {
                skuList.clear();
                skuList.add("dnd2_100_diamonds_a");
                skuList.add("dnd2_300_diamonds_a");
            }

            log("findPrice skuList.size = "+skuList.size());
            // The query is started from the UI thread. The true argument asks for item details of
            // the SKUs in skuList.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mHelper.queryInventoryAsync(true, skuList, null, findPriceCallBack);
                    }
                    catch(IabHelper.IabAsyncInProgressException e)
                    {
                        log("error in findPrice");
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void trackEvent(String params) {

    }

    @Override
    public void payOk(String params) {

    }

    @Override
    public void palyerUpgrade(String params) {

    }

    @Override
    public void activityOnResult(int requestCode, int resultCode, final Intent data) {
        dlog("activityOnResult : "+requestCode+" resultCode = "+resultCode);
        // Each result is set on the activity before it is dispatched below.
        activity.setResult(resultCode,data);
        if (requestCode == LOGIN_REQUEST_CODE)
        {
            if (resultCode == Activity.RESULT_OK) {
                // 处理登陆成功
                // 获取用户id和session，并配置到游戏参数
                String jsonResult = data.getStringExtra("result");
                dlog("login result : "+jsonResult);
                    // userVo is replaced on every OK login result, even when the uid or token
                    // turns out blank.
                    userVo = new UserVo(jsonResult);
                    String uid =userVo.getUid();
                    String token = userVo.getToken();
                // Both uid and token must be non-blank for the login to count as successful.
                if(uid==null||uid.trim().equals("")||token==null||token.trim().equals("")) {

                    log("login fail !");
                }
                else {
                    // 登陆成功后，回传登陆成功，并请求权限
                    AndroidHelper.callLua("lOnLoginSuccess",uid,token,userVo.isGuest()?1:0);
                    log("login success ! isGuest = "+userVo.isGuest());
                    AndroidHelper.showPermissionRequestDialog("Permission Request:","When there are rewards to claim in game, you will receive a reminder, we need permission to do this.","confirm",activity, Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_SETTINGS);
                }
            }
        }
        else if (requestCode == BINDACCOUNT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {

                String jsonResult = data.getStringExtra("result");
                log("bind result : "+jsonResult);
                try{
                    JSONObject jsonObj = new JSONObject(jsonResult);
                    // getString throws when a key is absent, so both "status" and "error" must be
                    // present. Otherwise the exception is caught, and there is no toast and no
                    // scene change.
                    String status = jsonObj.getString("status");
                    String error = jsonObj.getString("error");
                    if(error != null)
                        showToast(error);
                    // A trimmed status of "1" means the bind succeeded, and the script is sent
                    // back to its first scene.
                    if(status.trim().equals("1")) {
                        log("bind success");
                       AndroidHelper.callLua("lOnGotoFirstScene");
                   }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            } else {
                log("bind fail  resultCode = "+resultCode);
            }
        }

        // Every request code is passed on, so the purchase listener from doPayment fires when
        // GOOGLE_PAY_RESPONE_CODE comes back.
        if(initGGPay) {
            mHelper.handleActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onSdkBtnClick(String param) {
        String[] values = format(param);
        if(!check(values,1))
        {
            log("error on onSdkBtnClick params : "+param);
        }
        else {
            // The button name is at index 0 and an optional URL at index 1. Only "btn_messenger"
            // with a URL passes that URL to dnd.ASynBrowUrl.
            String btnName =  values[0];

            String btnUrl =  values.length>1?values[1]:null;
            if(btnName.equals("btn_messenger") && btnUrl!=null) {
                dnd.ASynBrowUrl(btnUrl);
            }

        }
    }
}
