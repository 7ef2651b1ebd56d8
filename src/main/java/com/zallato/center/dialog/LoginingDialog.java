/*
 * Shows a modal waiting dialog during login that displays the current login username in red, using
 * a guest label when no name is set, and starts the frame animation held as the loading image's
 * background.
 */
package com.zallato.center.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallato.center.Consts;
import com.zallato.center.utils.ResourceUtils;

public class LoginingDialog extends BaseDialog{
    TextView title;
    public LoginingDialog(Context context) {
        super(context);
        setContentView(ResourceUtils.getLayoutId(context, "pj_dialog_logining"));
        title = (TextView) findViewById(ResourceUtils.getId(mContext, "pj_tv_title"));

        // Neither outside taps nor the back key close it, so it stays up until code dismisses it.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        // The guest default is written into the shared constant itself, so later readers of it see
        // that value too.
        if(TextUtils.isEmpty(Consts.LOGIN_USERNAME)){
        	Consts.LOGIN_USERNAME="游客";
        }
        // The name is HTML-escaped before it goes inside the font tag, so a character such as < in
        // a username shows as text instead of markup.
        title.setText(Html.fromHtml("青柠帐号："+"<font color='#c30202'>"+TextUtils.htmlEncode(Consts.LOGIN_USERNAME)+"</font>"));
        ImageView iv = (ImageView) findViewById(ResourceUtils.getId(context, "iv_loading"));
        // The cast needs the layout to give this view an AnimationDrawable background; any other
        // background type throws ClassCastException.
        AnimationDrawable awb = (AnimationDrawable) iv.getBackground();
        awb.start();
    }


}
