/*
 * Receives the WeChat pay result: onCreate and onNewIntent hand the intent to the IWXAPI, which
 * calls back onResp. onResp broadcasts errCode under Constant.RECEIVER_ACTION_WXPAY to this app
 * only, then closes the screen.
 */
package cn.galmevia.autoparking.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.constant.Constant;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：把errCode（0为成功）广播给正在支付的界面，然后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.WX_APP_ID));
        // 不是微信发来的结果时直接关闭
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later calls to getIntent then return this newest intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent(Constant.RECEIVER_ACTION_WXPAY);
        intent.putExtra("errCode", resp.errCode);
        // Limits the broadcast to receivers in this app's package.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        finish();
    }
}
