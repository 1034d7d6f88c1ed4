/*
 * Registration screen where the user accepts the agreements, types a phone number and registers.
 * initData starts two asynchronous lookups: DemoHelper device ids, and the YunCeng init followed
 * by its session token. It also asks for READ_PHONE_STATE to prefill phone_tv, and onResume
 * refreshes the MAC address. Tapping login_tv, once the checkbox is ticked and a number is typed,
 * runs login. login posts those values and any stored location to URLs.LOGIN. A registered
 * response stores tokens and profile in shared preferences, sets the token common header, then
 * either connects to RongIM or opens MainActivity directly; the callback-filled fields are read
 * only at login time.
 */
package com.tm.lvjuren.view.activity.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.security.yunceng.android.sdk.YunCeng;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tm.lvjuren.R;
import com.tm.lvjuren.bean.login.LoginBean;
import com.tm.lvjuren.common.AppContext;
import com.tm.lvjuren.common.api.URLs;
import com.tm.lvjuren.common.base.BaseActivity;
import com.tm.lvjuren.common.base.BaseBean;
import com.tm.lvjuren.common.utils.GsonHelper;
import com.tm.lvjuren.common.utils.UIhelper;
import com.tm.lvjuren.logic.main.aActivity.MainActivity;
import com.tm.lvjuren.service.RomUtil;
import com.tm.lvjuren.textpic.DemoHelper;
import com.tm.lvjuren.utils.DeviceIdFactory;
import com.tm.lvjuren.utils.Tools;
import com.tm.lvjuren.view.activity.home.WebViewActivity;
import com.tm.lvjuren.view.fragment.main.fristchild.Fragment_Frist_Child;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class Register_Activity extends BaseActivity {

    /**
     * Defaults to 1 unless the launching intent carries a "sex" extra. Any other value makes login
     * send the device checks (check_device, deviceToken, mac) and changes how a verification-code
     * error is reported.
     */
    private int sex = 1;
    private String phone;
    /**
     * Re-read on every onResume, so it holds the value from the last time the screen came to the
     * front; null when the chosen source found nothing.
     */
    private String mac;
    private TelephonyManager telephonyManager;
    /**
     * Written by the YunCeng session callback and null until that callback has run.
     */
    private String deviceToken;
    /**
     * Set later by the DemoHelper callback; when still empty at login, a DeviceIdFactory UUID is
     * sent in its place.
     */
    private String ids;
    private boolean isChecked = true;
    //是否正在请求登录
    private boolean isLoging = false;


    @BindView(R.id.user_xieyi_tv)
    TextView userXieyiTv;
    @BindView(R.id.user_sxieyi_tv)
    TextView userSxieyiTv;
    @BindView(R.id.login_tv)
    TextView loginTv;
    @BindView(R.id.phone_tv)
    TextView phone_tv;
    @BindView(R.id.login_layout)
    RelativeLayout loginLayout;
    @BindView(R.id.xy_box)
    CheckBox checkBox;
    @BindView(R.id.phone_edt)
    EditText phone_edt;

    @Override
    public int addContentView() {
        return R.layout.register_activity;
    }

    @Override
    public void initData() {
        darkImmerseFontColor();
        // Ids arrive through the callback whenever DemoHelper is done; nothing waits for them, so
        // login can run before they are set.
        new DemoHelper(new DemoHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(@NonNull String ids) {
                Register_Activity.this.ids = ids;
            }
        }).getDeviceIds(Register_Activity.this);

        // Without the extra, sex keeps its default of 1.
        if (getIntent().hasExtra("sex")){
            sex = getIntent().getIntExtra("sex", 1);
        }

        // Both calls return at once; the phone prefill may wait on the permission dialog, and the
        // device token on the YunCeng callbacks.
        requestReadPhoneState();
        initCallback();
    }
    @Override
    protected void onResume() {
        super.onResume();
        mac = getMacFromHardware(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Request code 1 matches the one passed in requestReadPhoneState. Only grantResults[0] is
        // checked because a single permission is requested.
        if (requestCode == 1) {
            // Only grantResults[0] is checked, so the number is prefilled only when that single
            // permission was granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                phone = getNativePhoneNumber();
                Log.v("this","phone=="+phone);
                if (!Tools.isEmpty(phone)){
                    // Joins the first three and last four characters with nothing between, e.g.
                    // 12345678901 gives 1238901. The full number stays in phone until a login tap
                    // replaces it with the typed text.
                    String p = phone.substring(0,3)+phone.substring(phone.length()-4);
                    phone_tv.setText(p);
                }
            }
        }
    }

    /**
     * Checks READ_PHONE_STATE. If it is missing, the request result arrives in
     * onRequestPermissionsResult with code 1. If it is already held, phone_tv is filled right away.
     */
    public void requestReadPhoneState() {
        //检查读取手机状态权限
        boolean hasReadPhoneStatePermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
        if (!hasReadPhoneStatePermission) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        } else {
            // Permission already held, so the prefill runs here the same way as in
            // onRequestPermissionsResult.
            phone = getNativePhoneNumber();
            Log.v("this","phone11111=="+phone);
            if (!Tools.isEmpty(phone)){
                String p = phone.substring(0,3)+phone.substring(phone.length()-4);
                phone_tv.setText(p);
            }
        }
    }

    /**
     * Also caches the TelephonyManager in the field. getLine1Number can return null or empty,
     * which callers guard with Tools.isEmpty.
     */
    public String getNativePhoneNumber() {
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        return telephonyManager.getLine1Number();
    }

    public void initCallback(){

        // The session token is requested only after init reports back, so getDeviceTokenCallback
        // runs inside this callback; it is called whatever the result code is.
        YunCeng.initExWithCallback(getResources().getString(R.string.appkey),"default", res -> {
            // 建议进行初始化失败相关处理
            Log.d("this","initExWithCallback result is: "+res);
            getDeviceTokenCallback();
        });
    }

    public void getDeviceTokenCallback() {

        // Stores the result as deviceToken, which login sends only when sex is not 1.
        YunCeng.GetSessionWithCallback(res -> {
            Log.d("this","GetSessionWithCallback result received: "+(res != null));
            deviceToken =  res;
        });
    }

    /**
     * Picks one source by API level: below 23 the Wi-Fi connection info, at 23 the sysfs file,
     * from 24 the wlan0 network interface. A null from the chosen source is returned as is; no
     * other source is tried.
     */
    public String getMacFromHardware(Context context) {
        String mac = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mac = getMacDefault(context);
            if (mac != null) {
                Log.d("Utils", "android 5.0以前的方式获取mac" + mac);
                return mac;
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mac = getMacAddress();
            if (mac != null) {
                Log.d("Utils", "android 6~7 的方式获取的mac" + mac);
                return mac;
            }
        } else {
            mac = getMacFromHardware();
            if (mac != null) {
                Log.d("Utils", "android 7以后 的方式获取的mac" + mac);
                return mac;
            }
        }
        Log.d("Utils", "没有获取到MAC");
        return mac;
    }

    /**
     * 通过遍历系统接口获取mac
     */
    private static String getMacFromHardware() {
        try {
            // Only the interface named wlan0 is used, and the first match returns even when it has
            // no hardware address.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            Log.d("Utils", "all:" + all.size());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return null;
                }
                Log.d("Utils", "macBytes:" + macBytes.length + "," + nif.getName());

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two upper-case hex digits and a colon, with negative bytes
                    // printed unsigned, e.g. 0x0A and (byte)0xFF give "0A:FF:" before the trailing
                    // colon is removed below.
                    res1.append(String.format("%02X:", b));
                }

                // Guards an empty address array, for which an empty string is returned.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            // Any failure while listing interfaces ends in a null return.
            e.printStackTrace();
        }
        return null;
    }
    /**
     * android 6,7 获取mac地址
     */
    private static String getMacAddress() {
        String macSerial = null;
        String str = "";
        try (FileReader fr = new FileReader(new File("/sys/class/net/wlan0/address"));
             BufferedReader br = new BufferedReader(fr)) {
            // Only the first line is taken, because the loop breaks at once; an empty file leaves
            // macSerial null.
            while ((str = br.readLine()) != null) {
                macSerial = str;
                break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            macSerial = null;
        }
        return macSerial;
    }

    /**
     * android 5.0 mac获取方式
     */
    private static String getMacDefault(Context context) {
        // Returns null for a null context, a missing WifiManager or a getConnectionInfo that
        // throws or yields null.
        String mac = null;
        if (context == null) {
            return mac;
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return mac;
        }
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
        }
        if (info == null) {
            return null;
        }
        mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            // Upper-cased with an English locale so the hex letters do not change with the device
            // locale, matching the upper-case format of the interface path.
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }


    @OnClick({R.id.user_xieyi_tv, R.id.user_sxieyi_tv, R.id.login_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The two agreement links open local asset pages in WebViewActivity through its "url"
            // extra.
            case R.id.user_xieyi_tv:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("url", "file:///android_asset/user_protocol.html"));
                break;
            case R.id.user_sxieyi_tv:
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("url"
                                , "file:///android_asset/比心隐私政策.html"));
                break;
            case R.id.login_tv:
                // Both checks stop with a toast before any request. The phone typed here
                // overwrites any number prefilled from the SIM.
                if (!checkBox.isChecked()) {
                    Toast.makeText(this, "请勾选同意后再进行注册", Toast.LENGTH_SHORT).show();
                    break;
                }
                phone = phone_edt.getText().toString().trim();
                if (Tools.isEmpty(phone)){
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    break;
                }
                login();
                break;
        }
    }
    /**
     * 监听返回--是否退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the stored tokens and the common token header, then finishes. Returning true
        // keeps the default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //清除登录相关数据
            Tools.setSharedPreferencesValues(AppContext.applicationContext, "token", "");
            Tools.setSharedPreferencesValues(AppContext.applicationContext, "r_token", "");
            HttpHeaders headers = new HttpHeaders();
            headers.put("token", "");
            OkGo.getInstance().addCommonHeaders(headers);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 登陆
     */
    private void login() {
        // Blocks a second request while one is running. The flag is cleared only in onError and
        // onSuccess, so login stays blocked until one of them runs.
        if(isLoging) {
            return;
        }
        isLoging = true;
        HttpParams params = new HttpParams();
        params.put("phone", phone);
        UIhelper.showLoadingDialog(this);
        params.put("sex", sex);
        params.put("model", Build.MODEL);
        // Always computed, but sent only when ids has not arrived.
        String deviceId = DeviceIdFactory.getInstance(this).getDeviceUuid();
        params.put("register_name", Tools.getAppName(this));
        // Built from channel name, app name, "V" and version name, then passed through
        // Tools.getValidUA; the same string is set as a header on success.
        params.put("version", Tools.getValidUA(Tools.getChannelName(this)+Tools.getAppName(this)+"V"+Tools.getAppVersionName(this)));
        if (Tools.isEmpty(ids)){
            // Sent as the ROM name, a plus sign and an id, the DemoHelper ids when present and
            // otherwise the UUID.
            params.put("IMEI", RomUtil.getName()+"+"+deviceId);
        }else {
            params.put("IMEI", RomUtil.getName()+"+"+ids);
        }

        // Location goes out only when a longitude is stored; latitude and district are then sent
        // as stored.
        if (!Tools.isEmpty(Tools.getSharedPreferencesValues(AppContext.applicationContext, "Longitude"))){
            params.put("log",  Tools.getSharedPreferencesValues(AppContext.applicationContext, "Longitude"));
            params.put("lat",  Tools.getSharedPreferencesValues(AppContext.applicationContext, "Latitude"));
            params.put("place",  Tools.getSharedPreferencesValues(AppContext.applicationContext, "District"));
        }
        // mac and deviceToken are whatever onResume and the YunCeng callback have set by now,
        // possibly null.
        if (sex != 1){
            params.put("check_device",  1);
            params.put("deviceToken",  deviceToken);
            params.put("mac",  mac);
        }

        // The stored token and the shared token header are blanked before posting, so this request
        // carries an empty token instead of a previous session's.
        Tools.setSharedPreferencesValues(AppContext.applicationContext, "token", "");
        HttpHeaders headers = new HttpHeaders();
        headers.put("token", "");
        OkGo.getInstance().addCommonHeaders(headers);
        // Runs after every parameter has been put, just before the request is built.
        Tools.getSign(params);
        OkGo.<String>post(URLs.LOGIN)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        UIhelper.stopLoadingDialog();
                        isLoging = false;
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Shows the loading dialog again when OkGo starts the request; onSuccess
                        // and onError both stop it.
                        UIhelper.showLoadingDialog(Register_Activity.this);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        UIhelper.stopLoadingDialog();
                        Type type = new TypeToken<BaseBean<LoginBean>>() {
                        }.getType();
                        // The body is parsed as BaseBean<LoginBean>, whose success flag, code and
                        // message pick the branch below.
                        BaseBean<LoginBean> bean = GsonHelper.gson.fromJson(response.body(), type);
                        UIhelper.stopLoadingDialog();
                        isLoging = false;
                        if (bean.isSuccess()) {
                            //初始化请求token
                            HttpHeaders headers = new HttpHeaders();
                            //header不支持中文，不允许有特殊字符
                            headers.put("token", bean.getData().getToken());
                            // The new token and the app name and version become common headers for
                            // every later OkGo request.
                            headers.put("register_name", Tools.getValidUA(Tools.getAppName(Register_Activity.this)));
                            headers.put("version", Tools.getValidUA(Tools.getChannelName(Register_Activity.this)+Tools.getAppName(Register_Activity.this)+"V"+Tools.getAppVersionName(Register_Activity.this)));
                            OkGo.getInstance().addCommonHeaders(headers);
                            //区分信息
                            if (bean.getData().getIs_register()  == 1) {
                                if(!Tools.isEmpty(bean.getData().getRoom_id())
                                        &&  !bean.getData().getRoom_id().equals("0")) {
                                    // The room id is stored only when it is non-empty and not "0".
                                    Tools.setSharedPreferencesValues(AppContext.applicationContext, "login_room_id",  bean.getData().getRoom_id());
                                }
                                Tools.setSharedPreferencesValues(AppContext.applicationContext, "is_pay", bean.getData().getIs_pay());
                                Tools.setSharedPreferencesValues(AppContext.applicationContext, "is_real",  0);
                                Tools.setSharedPreferencesValues(AppContext.applicationContext, "token",  bean.getData().getToken());
                                Tools.setSharedPreferencesValues(AppContext.applicationContext, "r_token",  bean.getData().getR_token());
                                Tools.setSharedPreferencesValues(AppContext.applicationContext, "uuid",  bean.getData().getUuid());
                                Tools.setSharedPreferencesValues(AppContext.applicationContext, "sex",  sex);
                                Tools.setSharedPreferencesValues(AppContext.applicationContext, "nick_name",  bean.getData().getNick_name());
                                //是否登陆融云
                                if (!Tools.isEmpty(bean.getData().getR_token())) {
                                    // A non-empty chat token goes through connect, which opens
                                    // MainActivity from its callbacks.
                                    connect(bean.getData().getR_token());
                                } else {
                                    // Both branches open MainActivity and only the is_mkf 0 branch
                                    // resets MainActivity.changNum; this screen is not finished
                                    // here.
                                    if (Tools.getSharedPreferencesValues(AppContext.applicationContext,"is_mkf",0)!=0) {
                                        startActivity(new Intent(Register_Activity.this, MainActivity.class));
                                    } else {
                                        MainActivity.changNum = 0;
                                        startActivity(new Intent(Register_Activity.this, MainActivity.class));
                                    }
                                }
                            } else {
                                if (bean.getMsg().equals("登陆成功")) {
                                    Toast.makeText(Register_Activity.this, "该账号已被注册", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // Code 2002 shows nothing. Code 0 with the verification-code-error
                            // message is reported as an existing account when sex is 1. Every
                            // other failure shows the server message.
                            if (bean.getCode() == 2002) {

                            } else if (bean.getCode() == 0) {
                                if (bean.getMsg().equals("验证码错误")) {
                                    if (sex==1){
                                        Toast.makeText(Register_Activity.this, "该账号已被注册", Toast.LENGTH_SHORT).show();
                                    }else {
                                        UIhelper.ToastMessage(bean.getMsg());
                                    }
                                } else {
                                    UIhelper.ToastMessage(bean.getMsg());
                                }
                            } else {
                                UIhelper.ToastMessage(bean.getMsg());
                            }
                        }
                    }
                });
    }

    private void connect(String token) {
        // Connects only when the current process name equals the package name; in any other
        // process nothing happens and no screen opens.
        if (getApplicationInfo().packageName.equals(AppContext.getCurProcessName(getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                /**
                 * Token 错误
                 */
                @Override
                public void onTokenIncorrect() {
                    Log.e("LoginActivity", "--onTokenIncorrecttoken错误");
                    UIhelper.ToastMessage("连接失败");
                    // A rejected token still opens MainActivity, but this screen stays on the back
                    // stack.
                    startActivity(new Intent(Register_Activity.this, MainActivity.class));
                }

                /**
                 * 连接融云成功
                 *
                 * @param userid 当前用户 id
                 */
                @Override
                public void onSuccess(String userid) {
                    // On success the "login" preference is set to "login" before the main screen
                    // opens.
                    Log.e("LoginActivity", "--onSuccess" + userid);
                    //成功后进入首页
                    Tools.setSharedPreferencesValues(Register_Activity.this, "login", "login");//登录
                    //跳转首页
                    MainActivity.changNum = 0;
                    // Flags Fragment_Frist_Child to refresh and posts "finishChange" on the
                    // default EventBus before MainActivity starts.
                    Fragment_Frist_Child.refresh  = true;
                    EventBus.getDefault().post("finishChange");
                    // changNum is already 0 from the line above, so both branches end the same
                    // way.
                    if (Tools.getSharedPreferencesValues(AppContext.applicationContext,"is_mkf",0)!=0) {
                        startActivity(new Intent(Register_Activity.this, MainActivity.class));
                    } else {
                        MainActivity.changNum = 0;
                        startActivity(new Intent(Register_Activity.this, MainActivity.class));
                    }
                    // Only this callback finishes the activity; the token and error callbacks
                    // leave it open.
                    finish();

                }

                /**
                 * 连接融云失败
                 *
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e("LoginActivity", "--onError" + errorCode);
                    //注册已成功，连接失败也进入首页
                    UIhelper.ToastMessage("连接失败");
                    // Registration already succeeded, so a failed chat connection still leads to
                    // the main screen.
                    startActivity(new Intent(Register_Activity.this, MainActivity.class));
                }
            });
        }
    }
}
