/*
 * Selects the user button when unread messages exist and deselects it otherwise. It runs on the
 * main thread because NetRequest posts its results there.
 */
package com.ixtalor.qingkcloud.mvc.campaign;

import com.ixtalor.qingkcloud.helper.CommonUtils;

class UnreadMessageListener implements CommonUtils.OnUnreadListener {
    final CampaignDetailActivity activity;

    UnreadMessageListener(CampaignDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnreadResult(boolean hasUnread) {
        activity.userInfoButton.setSelected(hasUnread);
    }
}
