package com.lanlevio.game;

import com.lanlevio.platfrom.core.plugin.pay.YZXPayParams;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayPlugin;

/**@description 渠道 支付实现类
 */
public class ChannelGamePay implements YZXPayPlugin {

    /**
     * Created by the platform from meta-data YZX_PAY_PLUGIN. SDKUtils is already set up by
     * ChannelGameUser, so nothing is registered here.
     */
    public ChannelGamePay() {
    }

    @Override
    public void pay(YZXPayParams params) {
        SDKUtils.getInstance().pay(params);
    }
}
