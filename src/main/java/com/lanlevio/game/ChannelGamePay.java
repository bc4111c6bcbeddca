/*
 * Pay plugin that hands every pay request, unchanged, to SDKUtils.getInstance().pay.
 */
package com.lanlevio.game;

import com.lanlevio.platfrom.core.plugin.pay.YZXPayParams;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayPlugin;

/**@description 渠道 支付实现类
 */
public class ChannelGamePay implements YZXPayPlugin {

    @Override
    public void pay(YZXPayParams params) {
        SDKUtils.getInstance().pay(params);
    }
}
