/*
 * A Handler that always runs its messages on the main thread, whatever thread creates it.
 */
package com.ixtalor.qingkcloud.mvc.campaign;

import android.os.Handler;
import android.os.Looper;

class CampaignHandler extends Handler {
    CampaignHandler(CampaignDetailActivity activity) {
        super(Looper.getMainLooper());
    }
}
