/*
 * Confirm handler for the simulated payment dialog. It builds a summary of the order fields held
 * in the stored YHPayParams and reports it to YHSDK with result code 10. It then shows the same
 * text in a short toast and dismisses the dialog.
 */
package com.zallato.sdk.plugin;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zallato.sdk.YHPayParams;
import com.zallato.sdk.YHSDK;

/**
 * Confirm button for the simulated payment.
 */
final class PayResultListener implements DialogInterface.OnClickListener {
    private final YHPayParams payParams;

    PayResultListener(YHPayParams payParams) {
        this.payParams = payParams;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Code 10 goes with this payment-success text. Fields appear in a fixed order, each
        // followed by a full-width semicolon except the last.
        YHSDK.getInstance().onResult(10, "支付成功，具体支付信息如下：" +
                "购买数量：" + payParams.getBuyNum() + "；" +
                "购买元宝数量：" + payParams.getCoinNum() + "；" +
                "支付金额：" + payParams.getPrice() + "；" +
                "产品描述：" + payParams.getProductDesc() + "；" +
                "产品id：" + payParams.getProductId() + "；" +
                "产品名称：" + payParams.getProductName() + "；" +
                "角色id：" + payParams.getRoleId() + "；" +
                "角色名称：" + payParams.getRoleName() + "；" +
                "区服名称：" + payParams.getServerName() + "；" +
                "区服id：" + payParams.getServerId());

        // Rebuilds the same concatenation as the callback above, so any wording change must be
        // made in both places to keep them matching.
        Toast.makeText(YHSDK.getInstance().getContext(), "支付成功，具体支付信息如下：" +
                "购买数量：" + payParams.getBuyNum() + "；" +
                "购买元宝数量：" + payParams.getCoinNum() + "；" +
                "支付金额：" + payParams.getPrice() + "；" +
                "产品描述：" + payParams.getProductDesc() + "；" +
                "产品id：" + payParams.getProductId() + "；" +
                "产品名称：" + payParams.getProductName() + "；" +
                "角色id：" + payParams.getRoleId() + "；" +
                "角色名称：" + payParams.getRoleName() + "；" +
                "区服名称：" + payParams.getServerName() + "；" +
                "区服id：" + payParams.getServerId(), Toast.LENGTH_SHORT).show();

        dialog.dismiss();
    }
}
