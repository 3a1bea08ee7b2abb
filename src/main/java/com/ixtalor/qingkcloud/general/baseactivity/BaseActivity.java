/*
 * Base for the app's screens. onCreate sets the subclass layout, binds views with ButterKnife,
 * looks up the shared toolbar views, optionally adds a back-arrow navigation icon, and then calls
 * initView and initData in that order. Subclasses also supply the web-view hooks that BaseWebView
 * calls for page titles, load finish and file choosing. showLoadingView swaps a centred spinner
 * into a given parent, and shareAction shows a one-entry popup that opens the share sheet.
 */
package com.ixtalor.qingkcloud.general.baseactivity;

import static android.view.ViewGroup.LayoutParams.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.ixtalor.qingkcloud.R;

import butterknife.ButterKnife;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
    /**
     * Holds the runtime subclass name, so log tags name the concrete screen rather than
     * BaseActivity.
     */
    protected final String TAG = getClass().getSimpleName();
    public Toolbar toolbar;
    public TextView mLeftTitleView, mCenterTitleView;
    /**
     * Each of these is assigned by id in onCreate and is null when the subclass layout lacks that
     * id.
     */
    public View shareButton, serachButton, userInfoButton, moreButton, feedBackButton, closeButton;
    /**
     * Only shareAction assigns this field, always to the most recently shown popup.
     */
    public PopupWindow sharePop;
    /**
     * Holds the spinner that showLoadingView last added, or null while none is shown.
     */
    private View loadingView;

    protected abstract int getLayoutId();

    protected abstract boolean hasNavigaButton();

    public abstract void initView();

    public abstract void initData();

    public abstract void setWebViewActivityTitle(String activityTitle);

    public abstract void setWebViewOnLoadFinish();

    public abstract void openFileChooserImpl(ValueCallback<Uri> uploadMsg);

    public abstract void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and the findViewById calls below, or
        // every lookup returns null.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        mLeftTitleView = findViewById(R.id.toolbar_left_title);
        mCenterTitleView = findViewById(R.id.toolbar_center_title);
        shareButton = findViewById(R.id.toolbar_share);
        serachButton = findViewById(R.id.toolbar_search);
        userInfoButton = findViewById(R.id.toolbar_user);
        moreButton = findViewById(R.id.toolbar_more);
        feedBackButton = findViewById(R.id.toolbar_feedback);
        closeButton = findViewById(R.id.toolbar_close);
        // This needs R.id.toolbar in the layout; without it toolbar is null and this call throws.
        if (hasNavigaButton()) {
            toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert);
        }
        // Runs only after all toolbar fields are assigned, so subclasses can use them in initView;
        // initData follows it.
        initView();
        initData();
    }

    public void showLoadingView(boolean show, ViewGroup parent) {
        // The old spinner is always removed first, so repeated show calls never stack spinners.
        // show=false leaves loadingView null. Only a spinner added to this same parent is removed.
        parent.removeView(loadingView);
        loadingView = show ? new ProgressBar(this) : null;
        if (show) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            // The CENTER_IN_PARENT rule takes effect only when parent is a RelativeLayout.
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            parent.addView(loadingView, params);
        }
    }

    // The popup's entry opens the system share sheet.
    public void shareAction(final Activity activity, View parent, final String title, final String content,
                            final String img, final String url, final String type) {
        // The popup content is built in code, so no layout resource is needed.
        TextView entry = new TextView(activity);
        entry.setText("分享");
        entry.setPadding(40, 40, 40, 40);
        entry.setBackgroundColor(Color.WHITE);
        // The popup spans the full width, and the final true makes it focusable so it takes key
        // input.
        final PopupWindow pop = new PopupWindow(entry, MATCH_PARENT, WRAP_CONTENT, true);
        entry.setOnClickListener(v -> {
            // Builds the shared text as content, a newline, then url; for example, content "Hi"
            // and url "u" give "Hi\nu". img and type travel as custom extras, and title serves as
            // both the subject and the chooser heading.
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, title)
                    .putExtra(Intent.EXTRA_TEXT, content + "\n" + url).putExtra("img", img).putExtra("type", type);
            activity.startActivity(Intent.createChooser(send, title));
            // The popup is dismissed after the chooser starts, so it is gone when the user
            // returns.
            pop.dismiss();
        });
        // sharePop is stored before showing, so the host can dismiss it later.
        sharePop = pop;
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
