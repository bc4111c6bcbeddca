/*
 * Game-side callback bound by YZXSDK.init. YZXSDK calls onInitResult with codes 1 and 2,
 * onLoginResult with 4 after completing the token and with 5 and an empty token, onPayResult with
 * 10 and 11, and onSubmitExtraDataResult with 37 to 39; where resultInfo is given, it is the code
 * as text.
 */
package com.lanlevio.platfrom.platform;

import com.lanlevio.platfrom.verify.NTProductQueryResult;
import com.lanlevio.platfrom.verify.NTToken;

import java.util.List;

/**
 * The game's callback; codes are those of SdkEventStatus (1/2 init, 4/5 login, 10/11/33 pay,
 * 37/38/39 submit).
 */
public interface YZXInitCallback {
    void onInitResult(int resultCode, String resultInfo);

    void onLoginResult(int resultCode, NTToken ntToken);

    void onSwitchAccount(NTToken ntToken);

    void onLogout();

    void onPayResult(int resultCode, String resultInfo);

    void onSubmitExtraDataResult(int resultCode);

    void onExit();

    void onProductQueryResult(List<NTProductQueryResult> list);
}
