/*
 * The reply handler for news-picture pages, with behaviour identical to CampaignDetailCallback.
 */
package com.ixtalor.qingkcloud.mvc.campaign;

class NewsPicDetailCallback extends CampaignDetailCallback {
    NewsPicDetailCallback(CampaignDetailActivity activity) {
        super(activity);
    }
}
