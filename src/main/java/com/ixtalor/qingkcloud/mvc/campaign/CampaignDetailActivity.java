/*
 * Shows one of three kinds of detail page in a web view, chosen from the intent extras: a
 * campaign, a lottery or a picture-and-text live broadcast. initData picks the kind and sends a
 * server request made of a model, a method and an id, with a callback object built around this
 * activity. The activity also passes the web view's file-picker requests to a system chooser and
 * hands the picked image back through a stored callback. After a login or registration flag is set
 * in shared preferences, it reloads the page held in temContentString. It shows or hides the close
 * button depending on the web view's back history.
 */
package com.ixtalor.qingkcloud.mvc.campaign;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.general.net.NetRequest;
import com.ixtalor.qingkcloud.general.baseactivity.BaseActivity;
import com.ixtalor.qingkcloud.general.commonview.BaseWebView;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.FixAdjustPan;
import com.ixtalor.qingkcloud.helper.JavaScriptInterface;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.helper.SharedPreUtils;

import java.util.HashMap;

import butterknife.BindView;

public class CampaignDetailActivity extends BaseActivity {
    private static final String TAGS = "CampaignDetailActivity";

    @BindView(R.id.newsblog_detailLayout) RelativeLayout newsblogDetailLayout;
    @BindView(R.id.newsblog_content) BaseWebView webView;
    /**
     * Pending file-chooser callbacks. Each one is kept until onActivityResult or
     * cancelFilePathCallback gives it a value, and is then set to null.
     */
    public ValueCallback<Uri> mUploadMessage;//<5.0回调方法
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;//>5.0回调方法
    /**
     * Request codes passed to startActivityForResult, so that onActivityResult can tell which
     * stored callback a result belongs to.
     */
    public final static int FILECHOOSER_RESULTCODE = 1;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    /**
     * pageType decides which request initData sends ("campaignDetail", "lotteryDetailPage" or
     * "newsPicDetail"), and programId is the id sent with that request.
     */
    String pageType, programId, title;//底层接口不同，需要有个标识，进行区分， 接口的id
    String shareImg, shareContent, shareUrl,shareTitle;
    String preUrl,currentUrl;
    /**
     * Starts empty, and onResume skips its reload while it is still empty.
     */
    String temContentString = ""; //  用于在onResume中刷新网页
    Handler myHandler = new CampaignHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_blog_detail;
    }

    @Override
    protected boolean hasNavigaButton() {
        return true;
    }

    @Override
    public void initView() {
        showLoadingView(true, newsblogDetailLayout);
        // Applied only on API levels 19 and 20, from KitKat up to but not including Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            FixAdjustPan.assistActivity(this);
        }

        //activity自身的数据进行赋值
        mCenterTitleView.setVisibility(View.GONE);
        mLeftTitleView.setVisibility(View.VISIBLE);
        //设置全部的分享
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(new ShareClickListener(this));
        serachButton.setVisibility(View.GONE);//搜索按钮
        userInfoButton.setVisibility(View.GONE);//用户按钮
        moreButton.setVisibility(View.GONE);//更多按钮
        feedBackButton.setVisibility(View.GONE);//意见反馈
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));

        // 设置监听,处理相关的网页链接请求操作
        webView.setNetListener(new DetailNetListener(this));
        // Page scripts can reach JavaScriptInterface under the name "imagelistner".
        webView.addJavascriptInterface(new JavaScriptInterface(this), "imagelistner");
    }

    @Override
    public void initData() {
        pageType = getIntent().getStringExtra("pageType");
        programId = getIntent().getStringExtra("activityId");
        title = getIntent().getStringExtra("title");

        // A non-empty livePicBroadId overrides both the activityId and pageType extras, so such an
        // intent always loads the live broadcast detail.
        if (!CommonUtils.isEmpty(getIntent().getStringExtra("livePicBroadId"))) {
            programId = getIntent().getStringExtra("livePicBroadId");// 图文直播信息的ID
            pageType = "newsPicDetail";
        }
        shareTitle=title;
        if (!CommonUtils.isEmpty(title)) {
            mLeftTitleView.setText(title);
        }

        // Only the two campaign-style pages switch to a software layer below KitKat. Any other
        // pageType, including null, sends no request at all.
        if ("campaignDetail".equals(pageType)) {//活动专区
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                PrintLog.printDebug(TAGS, "-------小于4.4-------");
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            getCampaignDetail();
        } else if ("lotteryDetailPage".equals(pageType)) {//抽奖活动
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                PrintLog.printDebug(TAGS, "-------小于4.4-------");
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            getLotteryDetail();
        } else if ("newsPicDetail".equals(pageType)) {//图文直播
            getNewsPicDetail();
        }
    }

    /**
     * 查询图文直播的信息
     */
    private void getNewsPicDetail() {
        PrintLog.printError(TAGS, "获取图文直播详情信息");
        // All three queries share this shape and differ only in the model name and the id key;
        // here they are imageTextLive and itLiveId.
        HashMap<String, String> map = new HashMap<>();
        map.put("model", "imageTextLive");
        map.put("method", "detailUrl");
        map.put("itLiveId", programId);
        new NetRequest<>(map, this).sendRequest(new NewsPicDetailCallback(this));
    }


    /**
     * 查询抽奖活动的信息
     */
    private void getLotteryDetail() {
        PrintLog.printError(TAGS, "获取抽奖活动详情信息");
        HashMap<String, String> map = new HashMap<>();
        map.put("model", "lottery");
        map.put("method", "detailUrl");
        map.put("lotteryId", programId);
        new NetRequest<>(map, this).sendRequest(new LotteryDetailCallback(this));
    }

    /**
     * 查询出活动专区的信息
     */
    private void getCampaignDetail() {
        PrintLog.printError(TAGS, "获取活动专区详情信息");
        HashMap<String, String> map = new HashMap<>();
        map.put("model", "activity");
        map.put("method", "detailUrl");
        map.put("activityId", programId);
        new NetRequest<>(map, this).sendRequest(new CampaignDetailCallback(this));
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        // The callback is stored before the chooser starts, so that the result coming back with
        // FILECHOOSER_RESULTCODE can be delivered to it.
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i,
                "File Chooser"), FILECHOOSER_RESULTCODE);
    }


    @Override
    public void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        // This is the Lollipop-and-later form, and its callback takes an array of Uris instead of
        // a single Uri.
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent,
                FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    @SuppressWarnings("static-access")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A result code other than RESULT_OK is dropped here, and it does not reach the super
        // implementation.
        if (RESULT_OK == resultCode) {
            boolean isFromLogin = SharedPreUtils.getPreBooleanInfo(this, "weawwsavvdwfsxbsbodorwprtbvbavvufromLogin");
            // A return from login takes priority over the request code. When the user is logged
            // in, the stored flag is set and the intent says pageFrom is loginPage, the cookie is
            // reset and the flag is cleared so this runs once. Then temContentString is reloaded.
            if (CommonUtils.isLogin(this) && isFromLogin && intent != null && "loginPage".equals(intent.getStringExtra("pageFrom"))) {
                PrintLog.printDebug(TAGS, "=登录成功之后 =重新刷新一遍网页==");
                CommonUtils.setWebViewCookie(this, temContentString);//重新设置cookie
                SharedPreUtils.setBooleanToPre(this, "weawwsavvdwfsxbsbodorwprtbvbavvufromLogin", false);
                webView.loadUrl(temContentString);
            } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
                PrintLog.printDebug(TAG, "-----执行回调方法 了么。。--");
                if (null == mUploadMessageForAndroid5)
                    return;
                // For example, a picked image is delivered as a one-element array holding its Uri,
                // while a result without data delivers an empty array.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                if (result != null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
                } else {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                }
                mUploadMessageForAndroid5 = null;
            } else if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage)
                    return;
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                // The older callback takes a single Uri, which is null when the intent carries no
                // data.
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else {
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  // 抽取后退事件的方法
        PrintLog.printDebug(TAG, "---执行返回事件---");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With the share popup open, back only closes the popup and returns false. Otherwise
            // back finishes the activity before the default key handling runs.
            if (keyCode == KeyEvent.KEYCODE_BACK && sharePop != null && sharePop.isShowing()) {
                sharePop.dismiss();
                sharePop = null;
                return false;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 文件 取消后 回调 cancelFilePathCallback
     */
    private void cancelFilePathCallback() {//当进行下一次选择文件
        // Answers a still-pending chooser callback with null, at most one per call, checking the
        // Android 5 callback first. Because onActivityResult runs before onResume, a chooser that
        // returned RESULT_OK has already cleared its callback by the time this runs.
        if (mUploadMessageForAndroid5 != null) {
            mUploadMessageForAndroid5.onReceiveValue(null);
            mUploadMessageForAndroid5 = null;
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the view was never bound.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }

    @SuppressWarnings("static-access")
    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            cancelFilePathCallback();
        }
        // Reloads only when the registration flag is set and temContentString is non-empty. The
        // cookie is reset only for a logged-in user, and the flag is cleared so that the reload
        // happens once.
        if (SharedPreUtils.getPreBooleanInfo(this, "weawwsavvdwfsxbsbodorwprtbvbavvuisFromRegist") && !CommonUtils.isEmpty(temContentString)) {
            if (CommonUtils.isLogin(this)) {
                CommonUtils.setWebViewCookie(this, temContentString);//重新设置cookie
            }
            PrintLog.printDebug(TAGS, "=onResume=重新刷新一遍网页==");
            webView.loadUrl(temContentString);
            SharedPreUtils.setBooleanToPre(this, "weawwsavvdwfsxbsbodorwprtbvbavvuisFromRegist", false);
        }
        // Checks for unread messages on every resume and reports the answer to
        // UnreadMessageListener.
        CommonUtils.isHasUnreadMessage(this, new UnreadMessageListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            webView.removeAudioFocus();//进行声音 的 管理
        }
    }

    @Override
    public void setWebViewActivityTitle(String activityTitle) {
        mLeftTitleView.setText(activityTitle);
    }

    @Override
    public void setWebViewOnLoadFinish() {
        // The close button shows once the web view has history to go back to. Lottery pages always
        // hide it.
        if (webView != null && webView.canGoBack() && !"lotteryDetailPage".equals(pageType)) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new CloseClickListener(this));
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }
}
