/*
 * A click handler that finishes the detail activity at once, ignoring any web history, unlike
 * NavigationClickListener.
 */
package com.ixtalor.qingkcloud.mvc.campaign;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final CampaignDetailActivity activity;

    CloseClickListener(CampaignDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
