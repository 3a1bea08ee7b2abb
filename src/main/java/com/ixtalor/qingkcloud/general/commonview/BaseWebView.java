/*
 * A WebView that wires page events to the BaseActivity hosting it. It enables JavaScript and
 * forwards each page finish first to an optional NetListener and then to the activity. It also
 * passes received titles to the activity and routes file-chooser requests to the activity's two
 * chooser methods.
 */
package com.ixtalor.qingkcloud.general.commonview;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtalor.qingkcloud.general.baseactivity.BaseActivity;

public class BaseWebView extends WebView {
    /**
     * Null until setNetListener is called; every page finish checks it.
     */
    private NetListener netListener;

    public interface NetListener {
        void onPageFinished(String url);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a BaseActivity; inflating this view under any other context throws
        // ClassCastException here.
        final BaseActivity activity = (BaseActivity) context;
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The listener runs before the activity hook, so per-screen work such as hiding
                // the spinner happens first.
                if (netListener != null) {
                    netListener.onPageFinished(url);
                }
                activity.setWebViewOnLoadFinish();
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                activity.setWebViewActivityTitle(title);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                activity.openFileChooserImplForAndroid5(callback);
                // Returning true tells the WebView the request is handled, so the activity now
                // owns callback and must answer it.
                return true;
            }

            // Called by web views before 5.0.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Carries no @Override because the public WebChromeClient API does not declare
                // this method.
                activity.openFileChooserImpl(uploadMsg);
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setNetListener(NetListener netListener) {
        this.netListener = netListener;
    }

    // Taking the audio focus stops the page's sound.
    public void removeAudioFocus() {
        ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE))
                .requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }
}
