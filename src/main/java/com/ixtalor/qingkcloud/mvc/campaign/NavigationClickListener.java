/*
 * The back-arrow handler: it steps back one page while the web view has history and finishes the
 * activity only when none is left.
 */
package com.ixtalor.qingkcloud.mvc.campaign;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {
    final CampaignDetailActivity activity;

    NavigationClickListener(CampaignDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
