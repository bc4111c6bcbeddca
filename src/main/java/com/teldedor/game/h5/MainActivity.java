/*
 * Runs a test screen that drives the game SDK. onCreate inflates a layout by resource name, looks
 * up five buttons, initializes the YZXGameSDK singleton and wires each button to one SDK call.
 * Results come back through the YZXInitCallback methods below, which mostly show toasts; a
 * successful init and a logout both loop back into login. Pay requests carry an MD5 signature that
 * getSign builds from the same params object, so the signed fields must be set before signing.
 * Lifecycle, permission, intent, activity-result and configuration events are all forwarded to the
 * SDK singleton.
 */
package com.teldedor.game.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayParams;
import com.lanlevio.platfrom.platform.YZXGameSDK;
import com.lanlevio.platfrom.platform.YZXInitCallback;
import com.lanlevio.platfrom.utils.SDKMD5;
import com.lanlevio.platfrom.utils.SDKRes;
import com.lanlevio.platfrom.verify.NTProductQueryResult;
import com.lanlevio.platfrom.verify.NTToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends Activity implements YZXInitCallback
{

    /**
     * Bound in onCreate by id name; the layout must define ids named switchs, logout, login,
     * submit and pay, or findViewById gives null and the setOnClickListener calls fail.
     */
    private Button switchs;
    private Button logout;
    private Button login;
    private Button submit;
    private Button pay;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(SDKRes.getResId(this, "activity_main_yzx", "layout"));
        logout = findViewById(SDKRes.getResId(this,"logout","id"));
        switchs = findViewById(SDKRes.getResId(this,"switchs","id"));
        submit = findViewById(SDKRes.getResId(this,"submit","id"));
        pay = findViewById(SDKRes.getResId(this,"pay","id"));
        login = findViewById(SDKRes.getResId(this,"login","id"));
        // This activity is passed as the callback, so init and every later SDK call report back to
        // the on...Result methods below.
        YZXGameSDK.getInstance().init(this, this);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YZXGameSDK.getInstance().login(MainActivity.this);
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Logout outcomes never pass through this listener; they reach onLogout.
                YZXGameSDK.getInstance().openFacebookHome(MainActivity.this);
            }
        });

        switchs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                YZXGameSDK.getInstance().swithAccount(MainActivity.this);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // One tap does three things in order: it submits role data, opens the FAQ, then
                // logs an analytics event carrying a single fb_content entry.
                YZXAnalyticsParams analyticsParams = new YZXAnalyticsParams();
                analyticsParams.setServername("ss");
                analyticsParams.setServerid("2");
                analyticsParams.setRoleid("ss");
                analyticsParams.setRolename("ss");
                analyticsParams.setRolelevel("2");
                analyticsParams.setType("3");
                // The reply arrives in onSubmitExtraDataResult, which only shows a toast.
                YZXGameSDK.getInstance().submitExtraData(analyticsParams);
                YZXGameSDK.getInstance().openFaq(MainActivity.this);
                Map<String,Object> params=new HashMap<String, Object>();
                params.put("fb_content","tutorial_completion");
                YZXGameSDK.getInstance().analyticsEvent("fb_mobile_tutorial_completion",params);

            }
        });

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // getSign reads product name, buy count, price, server id, role id and extension1,
                // so these must be set before setSign; currency and the other fields do not enter
                // the signature.
                YZXPayParams payParams = new YZXPayParams();
                payParams.setProductName("99元宝");
                payParams.setServerName("测试服");
                payParams.setProductId("1");
                payParams.setPrice(99);
                payParams.setTradecode("com.shzh.yzx.topfun.gl.600");
                payParams.setBuyNum(1);
                payParams.setExtension1("附加信息");
                payParams.setServerId("1");
                payParams.setServerName("测试服");
                payParams.setRoleId("1");
                payParams.setRoleName("大盼");
                payParams.setRoleLevel(1);
                // This later setTradecode replaces the value set above, as the second
                // setServerName does, so only the last value reaches pay.
                payParams.setTradecode("com.shzh.yzx.topfun.hw.600");
                payParams.setSign(getSign(payParams));
                payParams.setCurrency("USD");
                // The second getSign call is only for logging; it matches the stored signature
                // because no signed field changed in between.
                System.out.println("getSign:" + getSign(payParams));
                YZXGameSDK.getInstance().pay(MainActivity.this,payParams);

            }
        });

    }



    /**
     * 订单参数加密钥后取MD5签名，失败时返回空串
     */

    public String getSign(YZXPayParams payParams)
    {
        // Fields are joined as name=value pairs in a fixed order with & between them, and the key
        // is appended after a final & with no name; any change to order, names or separators
        // changes every signature.
        String keyvalue = "YOUR_PAY_KEY";
        // For the pay button the text begins warename=99元宝&count=1&paybill= followed by the price
        // as its getter's type prints it; a null field is concatenated as the text null, so an
        // unset extension1 signs as extstr=null.
        String content = "warename=" + payParams.getProductName()+
                "&count=" + payParams.getBuyNum() +
                "&paybill=" + payParams.getPrice() +
                "&serverid=" +payParams.getServerId() +
                "&roleid=" + payParams.getRoleId() +
                "&extstr="+ payParams.getExtension1() +
                 "&" + keyvalue;
        String sign = "";
        try {
            // getBytes() uses the default charset, which is UTF-8 on Android, so the Chinese
            // product name and extension are hashed as UTF-8 bytes.
            sign = SDKMD5.getMD5(content.getBytes());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return  sign;
    }



    @Override
    public void onInitResult(int resultCode, String resultInfo)
    {
        // Any other init code is ignored, so no login starts and the login button is the only way
        // in.
        if (resultCode == 1)
        {
            // 初始化成功后，直接调用登录接口
            YZXGameSDK.getInstance().login(this);
        }
    }

    @Override
    public void onLoginResult(int resultCode, NTToken ntToken) {
        // The token is not read or stored here; codes other than 4 and 5 do nothing.
        switch (resultCode) {
            case 4: // 登录成功
                YZXSDK.getInstance().showToast("登录成功");
                break;
            case 5: // 登录失败
                YZXSDK.getInstance().showToast("登录失败");
                break;
            default:
                break;
        }
    }

    @Override
    public void onSwitchAccount(NTToken ntToken) {
        Toast.makeText(this, "onSwitchAccount",Toast.LENGTH_LONG).show();
        // After a switch the user center opens at once, and the new token is discarded.
        YZXGameSDK.getInstance().showUserCenter();
    }

    @Override
    public void onLogout()
    {
        Toast.makeText(this, "渠道登出成功 CP可进行操作",Toast.LENGTH_LONG).show();
        //登出后重新调用登录
        YZXGameSDK.getInstance().login(this);
    }



    @Override
    public void onPayResult(int resultCode, String resultInfo)
    {
        // Every code but 10, whatever it means, shows the failure toast.
        if (resultCode == 10)
        {
            Toast.makeText(this, "支付成功",Toast.LENGTH_LONG).show();
        }
        else
        {
            //支付失败提示下玩家即可
            Toast.makeText(this, "支付失败",Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onSubmitExtraDataResult(int resultCode)
    {
        Toast.makeText(this, "渠道数据提交完毕的回调 没有成功失败之分",Toast.LENGTH_LONG).show();

    }

    @Override
    public void onExit()
    {
        Toast.makeText(this, "渠道退出成功 CP可进行操作",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed is never called, so back does not close this activity; the SDK's
        // exit flow takes over and reports through onExit.
        YZXGameSDK.getInstance().exit();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle hook calls super first and then forwards the same event to the SDK.
        YZXGameSDK.getInstance().onStart();
    }
    @Override
    protected void onPause() {
        super.onPause();
        YZXGameSDK.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        YZXGameSDK.getInstance().onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YZXGameSDK.getInstance().onRequestPermissionsResult(requestCode,permissions, grantResults);
    }

    @Override
    protected void onStop() {
        super.onStop();
        YZXGameSDK.getInstance().onStop();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        YZXGameSDK.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YZXGameSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        System.out.println("onActivityResult");
        YZXGameSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        System.out.println("onActivityResult:onActivityResult");
        // Unlike the other hooks, the SDK sees the result before super does.
        YZXGameSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // attachBaseContext runs before onCreate, so the SDK is notified here before init is
        // called.
        YZXGameSDK.getInstance().attachBaseContext();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YZXGameSDK.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * Product query results are ignored.
     */
    @Override
    public void onProductQueryResult(
            List<NTProductQueryResult> list) {

    }
}
