/*
 * A page-finish listener that removes the loading spinner from the activity's
 * newsblogDetailLayout, whatever url finished loading.
 */
package com.ixtalor.qingkcloud.mvc.campaign;

import com.ixtalor.qingkcloud.general.commonview.BaseWebView;

class DetailNetListener implements BaseWebView.NetListener {
    final CampaignDetailActivity activity;

    DetailNetListener(CampaignDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(String url) {
        activity.showLoadingView(false, activity.newsblogDetailLayout);
    }
}
