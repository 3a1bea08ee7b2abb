/*
 * Robolectric tests for the campaign detail screen, run against a local server script started once
 * per class on the address SERVER_URL uses. Each test opens the activity through open, which waits
 * for the first loadUrl. The tests then drive the web clients, toolbar buttons, key events and
 * lifecycle through shadows, and check URLs, toasts, started intents and view state. Requests run
 * on real threads, so await keeps idling the paused main looper until the reply is posted.
 */
package com.ixtalor.qingkcloud.mvc.campaign;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.webkit.CookieManager;

import com.ixtalor.qingkcloud.helper.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CampaignDetailActivityTest {
    /**
     * HOST must equal NetRequest.SERVER_URL, because the server's replies carry URLs under it.
     */
    static final String HOST = "http://127.0.0.1:8765/", PAGE = HOST + "activity/7", LIVE = HOST + "live/5";
    static Process server;
    ActivityController<CampaignDetailActivity> controller;
    CampaignDetailActivity activity;
    ShadowWebView web;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ProcessBuilder("python3", "stubs/server.py").inheritIO().start();
        // A fixed wait that gives the server script time to start listening before any test runs.
        Thread.sleep(1500);
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    // Lets server answers reach the main thread.
    static void await(BooleanSupplier done) throws Exception {
        // Polls up to 250 times at 20 ms each, about 5 seconds, idling the main looper every round
        // so posted results run. On timeout it returns quietly and leaves the failure to the
        // following assert.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    String open(String pageType, String id, String livePicBroadId) throws Exception {
        Intent intent = new Intent().putExtra("title", "T")
                .putExtra("pageType", pageType).putExtra("activityId", id).putExtra("livePicBroadId", livePicBroadId);
        // setup runs create, start, resume and visible before the test continues.
        controller = Robolectric.buildActivity(CampaignDetailActivity.class, intent).setup();
        activity = controller.get();
        web = shadowOf(activity.webView);
        // The result stays null when nothing loads within the wait, which is what the bad-input
        // test expects.
        await(() -> web.getLastLoadedUrl() != null);
        return web.getLastLoadedUrl();
    }

    String open() throws Exception {
        return open("campaignDetail", "7", null);
    }

    /**
     * commit writes synchronously, so the activity sees the token and the flag at once; the caller
     * passes the full flag key.
     */
    static void login(String flag) {
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedPreUtils.PRE_NAME, 0).edit()
                .putString(SharedPreUtils.USER_TOKEN, "user-with-mail").putBoolean(flag, true).commit();
    }

    @Test
    public void pageTypesLoadTheirUrl() throws Exception {
        assertEquals(PAGE, open());
        assertEquals("T", activity.mLeftTitleView.getText().toString());
        web.getWebViewClient().onPageFinished(activity.webView, PAGE);
        // After the page finishes, the layout is expected to hold two children, with the spinner
        // gone.
        assertEquals(2, activity.newsblogDetailLayout.getChildCount());
        assertEquals(HOST + "lottery/3", open("lotteryDetailPage", "3", null));
        assertEquals(LIVE, open("newsPicDetail", "5", null));
        // When livePicBroadId 5 is given, it takes precedence over lottery id 3 and the live page
        // loads.
        assertEquals(LIVE, open("lotteryDetailPage", "3", "5"));
    }

    @Test
    public void badInputLoadsNothing() throws Exception {
        // For id 9 the server answers with a non-zero status and the message "not found", which
        // NetRequest shows as a toast.
        assertNull(open("campaignDetail", "9", null));
        assertEquals("not found", ShadowToast.getTextOfLatestToast());
        assertNull(open(null, "7", null));
        activity.shareButton.performClick();
        assertEquals(3, activity.newsblogDetailLayout.getChildCount());
    }

    @Test
    public void shareAndBackKey() throws Exception {
        open();
        // After this result page loads, sharing uses a fixed sign-up text in place of the stored
        // content, as the expected EXTRA_TEXT shows.
        activity.webView.loadUrl(HOST + "activity-bao_result-info");
        activity.shareButton.performClick();
        activity.sharePop.getContentView().performClick();
        // The chooser intent carries the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The fields are joined with | so that one assert checks the subject, text, img and type
        // together.
        assertEquals("T|我报名成功啦，大家一起来参加呀\n" + PAGE + "|" + HOST + "7.png|campaignDetail", send.getStringExtra(Intent.EXTRA_SUBJECT)
                + "|" + send.getStringExtra(Intent.EXTRA_TEXT) + "|" + send.getStringExtra("img") + "|" + send.getStringExtra("type"));
        activity.shareButton.performClick();
        KeyEvent back = new KeyEvent(0, KeyEvent.KEYCODE_BACK);
        // The first back press only closes the open popup and clears sharePop; the second press
        // finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.sharePop != null || activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void arrowAndCloseButton() throws Exception {
        open();
        // Two history entries let the arrow go back once before the next click finishes the
        // activity.
        web.pushEntryToHistory(PAGE);
        web.pushEntryToHistory(LIVE);
        web.getWebViewClient().onPageFinished(activity.webView, LIVE);
        // Finishing a page that is not the first is expected to reveal the close button.
        assertEquals(View.VISIBLE, activity.closeButton.getVisibility());
        // The navigation arrow is taken as the toolbar's last child.
        View arrow = activity.toolbar.getChildAt(activity.toolbar.getChildCount() - 1);
        arrow.performClick();
        assertFalse(web.getGoBackInvocations() != 1 || activity.isFinishing());
        arrow.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fileChooserAnswersThePage() throws Exception {
        open();
        List<Uri[]> answers = new ArrayList<>();
        Uri picked = Uri.parse("content://1");
        // Runs two rounds: the first returns a picked Uri and the second returns no data.
        for (Intent data : new Intent[]{new Intent().setData(picked), null}) {
            web.getWebChromeClient().onShowFileChooser(activity.webView, answers::add, null);
            // The result code derives from answers.size(); while no answer has arrived it is -1,
            // which is RESULT_OK.
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, -1 - answers.size(), data);
        }
        controller.pause().resume();
        // Expects the picked Uri from the first round and null from the round without data.
        assertArrayEquals(new Uri[][]{{picked}, null}, answers.toArray());
    }

    @Test
    public void reloadAfterLoginAndRegistration() throws Exception {
        open();
        // Blanks the page so that the later URL checks prove PAGE was reloaded.
        activity.webView.loadUrl("");
        login("weawwsavvdwfsxbsbodorwprtbvbavvufromLogin");
        // The login flag together with this result makes the activity reload PAGE with the token
        // cookie.
        activity.onActivityResult(9, -1, new Intent().putExtra("pageFrom", "loginPage"));
        assertEquals(PAGE, activity.webView.getUrl());
        assertEquals("token=user-with-mail", CookieManager.getInstance().getCookie(PAGE));
        activity.webView.loadUrl("");
        login("weawwsavvdwfsxbsbodorwprtbvbavvuisFromRegist");
        // The registration flag makes the reload happen on resume instead.
        controller.pause().resume();
        assertEquals(PAGE, activity.webView.getUrl());
    }

    @Test
    public void unreadMessagesMarkUserButton() throws Exception {
        // An empty flag key means only the token matters here, so the user counts as logged in for
        // the unread request.
        login("");
        open();
        // Waits until the unread-count reply selects the button.
        await(activity.userInfoButton::isSelected);
        assertTrue(activity.userInfoButton.isSelected());
    }

    @Test
    public void titleImagePauseAndDestroy() throws Exception {
        open();
        web.getWebChromeClient().onReceivedTitle(activity.webView, "P");
        assertEquals("P", activity.mLeftTitleView.getText().toString());
        ((JavaScriptInterface) web.getJavascriptInterface("imagelistner")).openImage(LIVE);
        // The page-image hook registered under "imagelistner" must start a viewer for the given
        // url.
        assertEquals(Uri.parse(LIVE), shadowOf(activity).getNextStartedActivity().getData());
        controller.pause();
        // Pausing requests audio focus, which silences the page.
        assertNotNull(shadowOf(activity.getSystemService(android.media.AudioManager.class)).getLastAudioFocusRequest());
        controller.stop().destroy();
        // Destroying the activity must also destroy its web view.
        assertTrue(web.wasDestroyCalled());
    }
}
