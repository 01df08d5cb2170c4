/*
 * Drives the game's JavaBridge entry points end to end under Robolectric. Before each test, launch
 * creates AppActivity, which sets up SDKManager, the pay and ad callbacks, the ad preloads and the
 * splash, and then runs the main looper's queued work. Tests then call the bridge and check the
 * results: scripts for the game, read from the log tag Cocos2dxJavascriptJavaBridge; analytics
 * events, read from the Analytics tag as an event id followed by its map; and dialogs, views,
 * started activities and device shadows.
 */
package org.cocos2dx.javascript;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.brilavan.ad.ADAgents.KSSplashActivity;
import com.brilavan.ad.ADAgents.KSSplash;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import billing.BillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JavaBridgeTest {

    /**
     * A fresh activity for each test, made by launch.
     */
    private AppActivity activity;

    @Before
    public void launch() {
        // setup runs the activity through create, start and resume, so onCreate has set the
        // callbacks and run ADManager.init before any test body.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper whose time has come; posted dialogs and
        // scripts appear only after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        // Messages only, in the order logged; ShadowLog keeps them for the whole test, so tests
        // that need exact lists reset it first.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** The last script handed to the game, once the GL thread has run. */
    private static String lastScript() {
        idle();
        List<String> scripts = logs("Cocos2dxJavascriptJavaBridge");
        // Fails with IndexOutOfBoundsException when no script has been logged yet.
        return scripts.get(scripts.size() - 1);
    }

    private static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches the views' shown text.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // get(0) throws when nothing matches, so a missing button fails the test.
        found.get(0).performClick();
    }

    private String loadedUrl() {
        idle();
        // openWeb made the WebView the dialog's content view, so it is the first child of the
        // dialog's content frame.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The shadow records the URL that was passed to loadUrl.
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registering the package lets SocialAgent.isSupport find it, so the login for that app is
        // treated as installed.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void launchOpensSplashAndPreloadsAds() {
        // onCreate stored the launched activity as the instance.
        assertSame(activity, AppActivity.getInstance());
        // The splash of code 9001001 loaded during launch and was tracked as LOADSUCC.
        assertTrue(logs("Analytics").contains("splash {code=9001001, sdk=kuaishou, status=LOADSUCC}"));
        // KSSplash started the activity from the Application context, so the Intent is recorded on
        // the application's shadow.
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(KSSplashActivity.class.getName(), started.getComponent().getClassName());
        // onCreate finds the ad that the load stored in KSSplash and shows its view.
        KSSplashActivity splash = Robolectric.buildActivity(KSSplashActivity.class, started).setup().get();
        // Clicking 跳过 has to reach one of the listener's finish calls for the assertion below to
        // hold.
        click(splash.getWindow().getDecorView(), "跳过");
        assertTrue(splash.isFinishing());
        // init preloaded both positions, since neither has the splash type.
        assertTrue(JavaBridge.JavaIsAdReady("video"));
        assertTrue(JavaBridge.JavaIsAdReady("banner"));
    }

    @Test
    public void splashFailsOnBadPositionAndSkipsMissingCode() {
        // Drops the splash activity that launch started, so the null check below sees only this
        // test's calls.
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        // Code 0 fails to load, which is tracked as LOADFAIL with code 0 and starts no activity.
        new KSSplash().openSplash("0", "90010", "demo");
        // A null code takes the else branch: no load and no tracking, and the static adCode keeps
        // "0" from the previous call.
        new KSSplash().openSplash(null, "90010", "demo");
        idle();
        assertTrue(logs("Analytics").contains("splash {code=0, sdk=kuaishou, status=LOADFAIL}"));
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertTrue(logs("KuaiShouSpalsh").contains("appId or code is null"));
    }

    @Test
    public void vibrateLastsTheGivenTime() {
        JavaBridge.JavaVibrate(300);
        // The shadow Vibrator records the duration of the last vibration in milliseconds.
        assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void loginCallbackEscapesItsText() {
        // The text is it's, a newline, me and a backslash; with code 1 it goes to the fail
        // callback.
        JavaBridge.JavaBridge_LoginCallback(1, "it's\nme\\");
        // In the script the quote becomes \', the newline \n and the backslash \\, all inside
        // single quotes.
        assertEquals("OfferHelper.JavaBridge_LoginFailCallback('it\\'s\\nme\\\\')", lastScript());
    }

    @Test
    public void rewardVideoReportsItsResultAndLoadsTheNext() {
        assertTrue(JavaBridge.JavaIsAdReady("video"));
        JavaBridge.JavaOpenAd("video");
        // Opening takes the video out of the loaded ads until it is loaded again.
        assertFalse(JavaBridge.JavaIsAdReady("video"));
        Dialog video = ShadowDialog.getLatestDialog();
        // Five seconds of play let the reward be verified before the close, so showVideo reports
        // 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        click(video.getWindow().getDecorView(), "关闭");
        // The result reaches the game as a quoted string.
        assertEquals("OfferHelper.JavaBridge_OpenAdCallback(\"0\")", lastScript());
        // ADManager loaded the next video right after reporting.
        assertTrue(JavaBridge.JavaIsAdReady("video"));

        JavaBridge.JavaOpenAd("video");
        // Closing at once, before any time passes, ends without the reward and reports 1.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭");
        assertEquals("OfferHelper.JavaBridge_OpenAdCallback(\"1\")", lastScript());
        // Resetting the log makes the next lastScript come from this call alone.
        ShadowLog.reset();
        // An unknown name has no type, so openAD reports 1 straight away.
        JavaBridge.JavaOpenAd("nosuch");
        assertEquals("OfferHelper.JavaBridge_OpenAdCallback(\"1\")", lastScript());
    }

    @Test
    public void bannerAndNativeViewsOpenInPlaceAndClose() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner was preloaded, so it is added at once, full width at the bottom.
        JavaBridge.JavaOpenAd("banner");
        // The native position was preloaded too; were it not, openAD would report 1 and add
        // nothing.
        JavaBridge.JavaOpenOriginAd("native", 300, 200, 10, 20);
        // The content frame holds just these two views, in the order they were added.
        assertEquals(2, content.getChildCount());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) content.getChildAt(0).getLayoutParams()).gravity);
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) content.getChildAt(1).getLayoutParams();
        assertEquals(asList(300, 200, 10, 20), asList(place.width, place.height, place.leftMargin, place.topMargin));
        JavaBridge.JavaCloseAd("banner");
        JavaBridge.JavaCloseAd("native");
        // closeAD took each view off its parent.
        assertEquals(0, content.getChildCount());
    }

    private static String[] loginResult() {
        // The script must be exactly the success callback with three word fields separated by
        // commas; matches fails on anything else.
        Matcher m = Pattern.compile("OfferHelper\\.JavaBridge_LoginSucessCallback\\('(\\w+),(\\w+),(\\w+)'\\)").matcher(lastScript());
        assertTrue(m.matches());
        return new String[] {m.group(1), m.group(2), m.group(3)};
    }

    @Test
    public void loginThroughInstalledApps() {
        // No package is installed by default, so the app counts as missing.
        assertFalse(JavaBridge.JavaIsSupportWx());
        install("com.tencent.mm");
        install("com.eg.android.AlipayGphone");
        assertTrue(JavaBridge.JavaIsSupportWx());
        assertTrue(JavaBridge.JavaIsSupportAli());
        JavaBridge.JavaWxLogin();
        String[] first = loginResult();
        JavaBridge.JavaWxLogin();
        String[] second = loginResult();
        JavaBridge.JavaAliLogin();
        String[] ali = loginResult();
        // Across two logins through one app the first field stays the same and the second changes;
        // logging in through the other app changes the first field, and the third field is the
        // text null.
        assertEquals(first[0], second[0]);
        assertNotEquals(first[1], second[1]);
        assertNotEquals(first[0], ali[0]);
        assertEquals("null", first[2]);
    }

    @Test
    public void loginFailsWithoutTheApp() {
        assertFalse(JavaBridge.JavaIsSupportAli());
        JavaBridge.JavaAliLogin();
        // Without the app, login reports failure, and the game receives the text error.
        assertEquals("OfferHelper.JavaBridge_LoginFailCallback('error')", lastScript());
    }

    @Test
    public void payAnswersUnpaidUnlessBillingPays() {
        JavaBridge.JavaPayID("3");
        // The id is parsed to 3; billing leaves it unpaid, so the game gets 1.
        assertEquals("OfferHelper.JavaBridge_PayIDCallback(\"1\")", lastScript());
        // BillingService's paid flag is static, so it is reset in finally to keep later tests
        // unpaid.
        BillingService.setPaid(true);
        try {
            JavaBridge.JavaPayID("3");
        } finally {
            BillingService.setPaid(false);
        }
        assertEquals("OfferHelper.JavaBridge_PayIDCallback(\"0\")", lastScript());
        // The id is parsed before any billing call, so non-numeric text throws.
        assertThrows(NumberFormatException.class, () -> JavaBridge.JavaPayID("abc"));
    }

    @Test
    public void exitDialogCancelsOrQuits() {
        // The exitgame setting is true, and the bridge answers it as text.
        assertEquals("true", JavaBridge.JavaIsExit());
        JavaBridge.JavaExitGame();
        // openExitGame posts the dialog, so it exists only after the looper runs.
        idle();
        // The negative button has no listener and only dismisses, leaving the activity running.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        JavaBridge.JavaExitGame();
        idle();
        SecurityManager previous = System.getSecurityManager();
        // Allows every permission so the manager can be put back later, but turns an exit of the
        // process into a SecurityException the test can catch.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // AlertDialog hands a button click to its listener through a handler message, so the
            // exit callback runs, and throws, only when the looper idles.
            assertThrows(SecurityException.class, JavaBridgeTest::idle);
        } finally {
            System.setSecurityManager(previous);
        }
        // Finishing the activity happened before the exit request that threw.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreGameOpensItsPage() {
        // The moregame_url setting is non-empty, so more games count as available.
        assertTrue(JavaBridge.JavaIsMoreGame());
        JavaBridge.JavaOpenMoreGame();
        // loadedUrl idles first, since openMoreGame posts its work.
        assertEquals("https://example.com/moregame.html", loadedUrl());
    }

    @Test
    public void webPagesLoadTheirAddresses() {
        JavaBridge.JavaOpenFeedBack("1");
        assertEquals("https://example.com/feedback.html", loadedUrl());
        JavaBridge.JavaOpenUserAgreement();
        assertEquals("https://example.com/agreement.html", loadedUrl());
        JavaBridge.JavaOpenUserPrivacy();
        assertEquals("https://example.com/privacy.html", loadedUrl());
        // Only the given address is loaded; the first argument has no effect on the page.
        JavaBridge.JavaOpenUrlWebb("2", "https://example.com/event.html");
        assertEquals("https://example.com/event.html", loadedUrl());
    }

    @Test
    public void channelSettingsAndAppInfo() {
        assertEquals("kuaishou", JavaBridge.JavaGetMMcValue("channel"));
        // A missing key reads as the empty string.
        assertEquals("", JavaBridge.JavaGetMMcValue("nosuch"));
        // Gives the shadow TelephonyManager an IMEI for getImei to return.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setImei("356938035643809");
        // Each name maps to one GameManager answer, package_name being the app's package and an
        // unknown name giving "".
        assertEquals(asList("10086", "20231", "1001", "kuaishou", "org.cocos2dx.javascript", "356938035643809", ""),
                Stream.of("prjid", "appid", "lsn", "channel", "package_name", "imei", "nosuch")
                        .map(JavaBridge::JavaGetAppInfoString).collect(Collectors.toList()));
        assertEquals("9001003", JavaBridge.JavaGetAdPositionParam("video", "code"));
        // For a missing position setting the bridge answers the text null, unlike the empty string
        // of JavaGetMMcValue.
        assertEquals("null", JavaBridge.JavaGetAdPositionParam("video", "nosuch"));
    }

    @Test
    public void signatureIsTheCertificateMd5() {
        // Robolectric's package info carries no signatures, so the answer is "".
        assertEquals("", JavaBridge.JavaNativeSignature());
        // Gives the package one certificate of four bytes, whose MD5 the next line expects.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3, 4})};
        assertEquals("08d6c05a21512a79a1dfeb9d2a8f262f", JavaBridge.JavaNativeSignature());
    }

    @Test
    public void eventMapParsingRules() {
        // Clears earlier events so the list below holds only these four.
        ShadowLog.reset();
        // Pairs are separated by # and split on :, so broken, which has no colon, is dropped,
        // a:1:2 keeps a=1, and the later lv=4 replaces lv=3.
        JavaBridge.JavaEventMap("shop", "lv:3#mode:hard#broken#a:1:2#lv:4");
        JavaBridge.JavaEventMap("open", "");
        // The value form adds the event id under its own name next to the value.
        JavaBridge.JavaEventValue("coins", 5);
        JavaBridge.JavaEvent2("tap", "start");
        assertEquals(asList("shop {a=1, lv=4, mode=hard}", "open {}", "coins {coins=coins, value=5}", "tap {label=start}"),
                logs("Analytics"));
    }

    @Test
    public void economyAndLevelCallsReachAnalytics() {
        ShadowLog.reset();
        JavaBridge.JavaEventBuy("sword", 2, 1.5f);
        JavaBridge.JavaEventUse("potion", 1, 0.5f);
        // pay takes floats for cash and source, so 6 and 60 reach analytics as 6.0 and 60.0, while
        // type stays 1.
        JavaBridge.JavaEventPay(6, 60, 1);
        // coin is a float and source an int, giving 10.0 and 2.
        JavaBridge.JavaEventBouns(10, 2);
        JavaBridge.JavaEventBounsItem("gem", 3, 2.0f, 1);
        JavaBridge.JavaEventStartLevel("3");
        JavaBridge.JavaEventFinishLevel("3", "win");
        assertEquals(asList("buy {id=sword, num=2, price=1.5}", "use {id=potion, num=1, price=0.5}",
                "pay {cash=6.0, source=60.0, type=1}", "bonus {coin=10.0, source=2}",
                "bonus {amount=3, item=gem, price=2.0, source=1}", "startLevel {level=3}",
                "finishLevel {level=3, result=win}"), logs("Analytics"));
    }
}
