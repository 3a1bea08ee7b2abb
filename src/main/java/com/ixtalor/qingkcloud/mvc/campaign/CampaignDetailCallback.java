/*
 * Handles the server reply for a campaign detail screen. It stores the returned url as both the
 * page to load and the share link, and keeps the image and text for sharing. When the user is
 * logged in it sets the token cookie for that url, then loads the url in the activity's web view.
 */
package com.ixtalor.qingkcloud.mvc.campaign;

import com.ixtalor.qingkcloud.general.net.NetRequest;
import com.ixtalor.qingkcloud.helper.CommonUtils;

import org.json.JSONObject;

class CampaignDetailCallback implements NetRequest.RequestCallback {
    final CampaignDetailActivity activity;

    CampaignDetailCallback(CampaignDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // optString gives "" when the reply has no url.
        activity.temContentString = data.optString("url");
        activity.shareUrl = activity.temContentString;
        activity.shareImg = data.optString("img");
        activity.shareContent = data.optString("content");
        // The cookie must be set before loadUrl so that the first request already carries it.
        if (CommonUtils.isLogin(activity)) {
            CommonUtils.setWebViewCookie(activity, activity.temContentString);
        }
        activity.webView.loadUrl(activity.temContentString);
    }
}
