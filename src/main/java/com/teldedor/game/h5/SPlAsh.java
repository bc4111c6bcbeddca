/*
 * Shows a full-screen splash, initializes the SDK, then asks for a fixed set of runtime
 * permissions before handing off to MainActivity. Whether the permissions are already held,
 * granted or denied, every path ends in onMfSplashStop, which starts MainActivity and finishes
 * this activity. EasyPermissions receives the raw permission results and routes them to
 * onPermissionsGranted, onPermissionsDenied and the annotated method. All YZXInitCallback methods
 * are empty, so SDK outcomes during the splash are dropped.
 */
package com.teldedor.game.h5;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.lanlevio.easypermissions.AfterPermissionGranted;
import com.lanlevio.easypermissions.EasyPermissions;
import com.lanlevio.platfrom.platform.YZXGameSDK;
import com.lanlevio.platfrom.platform.YZXInitCallback;
import com.lanlevio.platfrom.utils.ResourceUtil;
import com.lanlevio.platfrom.verify.NTProductQueryResult;
import com.lanlevio.platfrom.verify.NTToken;

import java.util.List;

public class SPlAsh extends Activity implements EasyPermissions.PermissionCallbacks, YZXInitCallback
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // layoutInDisplayCutoutMode only exists from API 28, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            getWindow().setAttributes(lp);
        }
        setContentView(ResourceUtil.getLayoutId(this, "activity_splash_yzx"));
        // 渠道初始化
        YZXGameSDK.getInstance().init(this, this);

        // If every permission is already held this moves straight on to MainActivity; otherwise
        // the system request dialog is shown.
        methodRequiresPermissions();

    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions dispatches to the callbacks below, using this activity as the receiver.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        System.out.println("requestCode:"+requestCode);
        switch (requestCode)
        {
            // Only request code 0 is forwarded to the SDK; results for GRANTED (1000) are handled
            // by EasyPermissions alone.
            case 0:
                YZXGameSDK.getInstance().onRequestPermissionsResult(requestCode,permissions, grantResults);
                break;
        }

    }


    //权限申请
    private static final int GRANTED =1000 ;
    /**
     * EasyPermissions calls this method again once every permission requested under GRANTED is
     * granted; the re-check then passes and goes on to onMfSplashStop.
     */
    @AfterPermissionGranted(GRANTED)
    private void methodRequiresPermissions() {
        String[] perms = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.SYSTEM_ALERT_WINDOW,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.SEND_SMS,
                Manifest.permission.READ_SMS,
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        };
        // hasPermissions needs all listed permissions; if even one is missing, the whole list is
        // requested.
        if (EasyPermissions.hasPermissions(this, perms))
        {
            onMfSplashStop();
        }
        else
        {
            //没有权限
            EasyPermissions.requestPermissions(this, "游戏需要一些权限才能正常运行,给您带来更好的游戏体验", GRANTED, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms)
    {
        onMfSplashStop();
    }

    /**
     * Denial does not block start-up; the game goes on with whatever permissions were granted.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms)
    {
        //拒绝权限
        onMfSplashStop();
    }

    public void onMfSplashStop()
    {
        // Reached more than once (granted + denied callbacks, then @AfterPermissionGranted): go on only once.
        if (isFinishing()) return;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onProductQueryResult(List<NTProductQueryResult> list) {
    }

    /**
     * The init outcome is dropped here; MainActivity calls init again with itself as the callback.
     */
    @Override
    public void onInitResult(int stateCode, String resultInfo) {

    }

    @Override
    public void onLoginResult(int stateCode, NTToken ntToken) {

    }

    @Override
    public void onExit() {

    }

    @Override
    public void onPayResult(int stateCode, String resultInfo) {

    }

    @Override
    public void onSubmitExtraDataResult(int stateCode) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onSwitchAccount(NTToken ntToken) {

    }


}
