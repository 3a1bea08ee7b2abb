/*
 * The reply handler for lottery pages, with behaviour identical to CampaignDetailCallback.
 */
package com.ixtalor.qingkcloud.mvc.campaign;

class LotteryDetailCallback extends CampaignDetailCallback {
    LotteryDetailCallback(CampaignDetailActivity activity) {
        super(activity);
    }
}
