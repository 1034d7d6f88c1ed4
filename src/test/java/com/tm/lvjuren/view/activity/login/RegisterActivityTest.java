/*
 * Robolectric tests that drive Register_Activity as a user would: launch it from the launcher
 * intent, tick the agreement, type a phone and tap register, then pump the main looper until the
 * loading dialog closes. Answers come from LoginServer, which remembers phones in memory, or from
 * a MockWebServer with queued replies, both on the port URLs.LOGIN names. RongIM.error is static,
 * so the test that sets it clears it in a finally block.
 */
package com.tm.lvjuren.view.activity.login;

import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.sun.net.httpserver.HttpServer;
import com.tm.lvjuren.common.api.URLs;
import com.tm.lvjuren.logic.main.aActivity.MainActivity;
import com.tm.lvjuren.service.RomUtil;
import com.tm.lvjuren.utils.Tools;
import com.tm.lvjuren.view.activity.home.WebViewActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.net.URI;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.LoginServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Both test servers bind here so the app's requests reach them; with the default host this is
     * 8090.
     */
    private static final int PORT = URI.create(URLs.LOGIN).getPort();
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    /** Also lets ButterKnife's debounce enable clicks again before the next test. */
    @After
    public void stopServer() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    /** Starts the app as its launcher does. */
    private Register_Activity launch(int sex) {
        // Resolves the launcher intent from the manifest; the assert fails if another activity
        // becomes the launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Register_Activity.class.getName(), intent.getComponent().getClassName());
        // sex is 1 or 2; the later tests show that sex 2 adds check_device and deviceToken to the
        // form and changes how code 0 is reported.
        intent.putExtra("sex", sex);
        return Robolectric.buildActivity(Register_Activity.class, intent).setup().get();
    }

    private Register_Activity register(Register_Activity a, String phone) {
        // The tick goes first; a tap without it only toasts, as noRequestWithoutTickOrNumber
        // checks.
        a.checkBox.setChecked(true);
        a.phone_edt.setText(phone);
        a.loginTv.performClick();
        return a;
    }

    /** Runs the main looper until the loading dialog closes on the server's answer. */
    private void awaitAnswer() throws InterruptedException {
        // OkHttp answers on its own thread and the callback is posted to the main looper, so the
        // loop sleeps and idles in turns: up to 500 rounds of 10 ms, about 5 s. A dialog must
        // already have been shown, since getLatestDialog is null otherwise.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static Object field(Object target, String name) throws Exception {
        java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static String started(Register_Activity a) {
        // Takes the intent off the queue, so each started activity is seen once; none started
        // gives null and a NullPointerException here.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherOpensRegisterScreenWithMaskedSimNumber() throws Exception {
        // Granting before launch lets the activity read the line number during creation.
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("13812345678");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id");
        Register_Activity a = launch(1);
        for (View v : new View[]{a.userXieyiTv, a.userSxieyiTv, a.loginTv, a.phone_tv, a.loginLayout, a.checkBox, a.phone_edt}) {
            assertNotNull(v);
        }
        // 13812345678 keeps its first three and last four digits: 138 + 5678 gives 1385678.
        assertEquals("1385678", a.phone_tv.getText().toString());
        assertTrue((a.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        // ids holds the ANDROID_ID set above, as DemoHelper reads it.
        assertEquals("android-id", field(a, "ids"));
        assertNotNull(field(a, "deviceToken"));
    }

    @Test
    public void missingPhoneStateIsRequestedAndGrantFillsNumber() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("13812345678");
        Register_Activity a = launch(1);
        // Without the grant the activity asks for READ_PHONE_STATE with request code 1 and leaves
        // the number empty.
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{READ_PHONE_STATE}, request.requestedPermissions);
        assertEquals("", a.phone_tv.getText().toString());

        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        // Robolectric does not deliver the result itself, so the test calls the callback with the
        // same code and a granted result.
        a.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("1385678", a.phone_tv.getText().toString());
    }

    @Test
    public void agreementLinksOpenTheirPages() throws Exception {
        Register_Activity a = launch(1);
        TextView[] links = {a.userXieyiTv, a.userSxieyiTv};
        String[] pages = {"user_protocol.html", "比心隐私政策.html"};
        for (int i = 0; i < links.length; i++) {
            links[i].performClick();
            // Lets ButterKnife's debounce re-enable clicks so the second link's tap counts.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(a).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("file:///android_asset/" + pages[i], intent.getStringExtra("url"));

            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            // setContentView made the WebView the only child of the content frame.
            WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(intent.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
            // Opening the asset throws if the page is not packaged, failing the test.
            app.getAssets().open(pages[i]).close();
        }
    }

    @Test
    public void backClearsSessionAndCloses() {
        Tools.setSharedPreferencesValues(app, "token", "t");
        Tools.setSharedPreferencesValues(app, "r_token", "r");
        HttpHeaders headers = new HttpHeaders();
        headers.put("token", "t");
        // Seeds a stored session and a token header so back has something to clear.
        OkGo.getInstance().addCommonHeaders(headers);
        Register_Activity a = launch(1);

        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("", Tools.getSharedPreferencesValues(app, "token"));
        assertEquals("", Tools.getSharedPreferencesValues(app, "r_token"));
        // The token header is overwritten with an empty value, not removed, since addCommonHeaders
        // replaces by name.
        assertEquals("", OkGo.getInstance().commonHeaders.headersMap.get("token"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void newNumberRegistersOnLoginServerAndKnownOneIsRefused() throws Exception {
        // A real HTTP server on PORT that keeps registered phones for its lifetime; stopping it in
        // finally frees the port for the other tests.
        HttpServer login = LoginServer.start(PORT);
        try {
            Register_Activity a = register(launch(1), "13800000001");
            awaitAnswer();
            assertEquals(MainActivity.class.getName(), started(a));
            assertTrue(a.isFinishing());
            // A new phone gets code 1 and is_register 1, and the app stores the session keys, a
            // login flag and the sex it was launched with.
            for (String key : new String[]{"token", "r_token", "uuid", "nick_name"}) {
                assertFalse(key, Tools.isEmpty(Tools.getSharedPreferencesValues(app, key)));
            }
            assertEquals("login", Tools.getSharedPreferencesValues(app, "login"));
            assertEquals(1, Tools.getSharedPreferencesValues(app, "sex", 0));

            // Same phone again: putIfAbsent finds it, so the answer is code 1 with is_register 0,
            // and the app toasts and stays open.
            Register_Activity again = register(launch(1), "13800000001");
            awaitAnswer();
            assertEquals("该账号已被注册", ShadowToast.getTextOfLatestToast());
            assertFalse(again.isFinishing());
        } finally {
            login.stop(0);
        }
    }

    @Test
    public void noRequestWithoutTickOrNumber() throws Exception {
        // No reply is queued; the count at the end proves the app sent nothing.
        server.start(PORT);
        Register_Activity a = launch(1);
        a.phone_edt.setText("13800000002");
        a.loginTv.performClick();
        assertEquals("请勾选同意后再进行注册", ShadowToast.getTextOfLatestToast());
        // Lets the debounced button accept the next tap.
        shadowOf(Looper.getMainLooper()).idle();

        // A phone of only spaces is refused like an empty one.
        register(a, " ");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void requestIsSignedAndSuccessWithoutImConnectionOpensMain() throws Exception {
        // r_token is empty here and set in the next reply, where the IM connect fails; both paths
        // must open the main screen.
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"ok\",\"data\":{\"token\":\"tk\",\"r_token\":\"\",\"is_register\":1}}"));
        server.start(PORT);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id");
        Register_Activity a = register(launch(1), "13800000005");
        awaitAnswer();
        assertEquals(MainActivity.class.getName(), started(a));

        // Form fields follow insertion order: phone and sex first, sign last. IMEI is the
        // upper-case maker, a plus and the ANDROID_ID, the plus form-encoded as %2B.
        String form = server.takeRequest().getBody().readUtf8();
        assertTrue(form, form.contains("phone=13800000005&sex=1&"));
        assertTrue(form, form.contains("&IMEI=" + RomUtil.getName() + "%2Bandroid-id&"));
        assertTrue(form, form.matches(".*&sign=[0-9a-f]{32}$"));
        assertFalse(form, form.contains("check_device"));

        server.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"ok\",\"data\":{\"token\":\"tk\",\"r_token\":\"rt\",\"is_register\":1}}"));
        // Static, so it is cleared in finally to keep the failure out of later tests.
        RongIM.error = RongIMClient.ErrorCode.UNKNOWN;
        try {
            a = register(launch(1), "13800000006");
            awaitAnswer();
        } finally {
            RongIM.error = null;
        }
        // A failed IM connect toasts but still opens the main screen.
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), started(a));
    }

    @Test
    public void failedAnswersShowTheServerMessageOrRegisteredToast() throws Exception {
        server.start(PORT);
        // Code 2002 ends silently; code 0 with sex 1 shows the registered toast whatever msg says;
        // code 0 with sex 2, and any other failing code, shows the server's msg.
        Object[][] cases = {
                // code, msg, sex, toast (null: none)
                {2002, "ignored", 1, null},
                {0, "验证码错误", 1, "该账号已被注册"},
                {0, "验证码错误", 2, "验证码错误"},
                {3, "服务器繁忙", 1, "服务器繁忙"},
        };
        for (Object[] c : cases) {
            server.enqueue(new MockResponse().setBody("{\"code\":" + c[0] + ",\"msg\":\"" + c[1] + "\"}"));
            int toasts = ShadowToast.shownToastCount();
            register(launch((Integer) c[2]), "13800000003");
            awaitAnswer();
            if (c[3] == null) {
                assertEquals(toasts, ShadowToast.shownToastCount());
            } else {
                assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            }
        }
        // Skips the first two recorded requests to reach the third, the sex 2 case.
        server.takeRequest();
        server.takeRequest();
        RecordedRequest sex2 = server.takeRequest();
        assertTrue(sex2.getBody().readUtf8().matches(".*&check_device=1&deviceToken=[0-9a-f-]{36}&.*"));
    }

    @Test
    public void httpErrorClosesDialogAndRegisterCanBeTappedAgain() throws Exception {
        // Two 500 answers, one per tap; the error callback must close the dialog each time.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start(PORT);
        Register_Activity a = register(launch(1), "13800000004");
        awaitAnswer();
        // awaitAnswer idled the looper, so the debounce lets this second tap through.
        a.loginTv.performClick();
        awaitAnswer();
        assertEquals(2, server.getRequestCount());
    }
}
