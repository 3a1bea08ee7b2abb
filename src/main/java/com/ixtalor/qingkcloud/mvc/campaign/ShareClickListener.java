/*
 * Builds the share arguments from the activity's current web page and passes them to the
 * activity's shareAction on a click. It reads and overwrites the activity's share fields, so
 * values set during one click carry over into the next.
 */
package com.ixtalor.qingkcloud.mvc.campaign;

import android.view.View;

import com.ixtalor.qingkcloud.helper.CommonUtils;

class ShareClickListener implements View.OnClickListener {
    final CampaignDetailActivity activity;

    ShareClickListener(CampaignDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String shareType = "campaignDetail";
        if ("newsPicDetail".equals(activity.pageType)) {
            shareType = "modern";
        }
        // No share happens while the web view has no URL.
        String shareUrl = activity.webView.getUrl();
        if (shareUrl == null) {
            return;
        }
        if (CommonUtils.isEmpty(activity.shareContent)) {
            activity.shareContent = "更多精彩，尽在样例客户端";
        }
        // On a registration-result page, the activity's shareUrl field is shared in place of the
        // page URL.
        if (shareUrl.contains("activity-bao_result-info")) {
            activity.shareContent = "我报名成功啦，大家一起来参加呀";
            shareUrl = activity.shareUrl;
        }
        // Off-site pages share the page title, used as both title and content, with no image.
        if (!CommonUtils.isHomeStation(shareUrl)) {// 判断是否是当前的本站页面
            activity.shareImg = null;//活动专区跳转到其他网页时不分享图片
            activity.shareContent = activity.webView.getTitle();
            activity.shareTitle = activity.shareContent;
        }
        activity.shareAction(activity, activity.newsblogDetailLayout, activity.shareTitle, activity.shareContent, activity.shareImg, shareUrl, shareType);
    }
}
