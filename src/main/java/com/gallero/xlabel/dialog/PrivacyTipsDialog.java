/*
 * Shows a privacy notice whose text is built from two string resources placed around a tappable
 * policy link, which opens the policy page in WebViewActivity. The text is only built when the
 * context is an XlabelActivity; otherwise the content view stays as the layout defines it. Confirm
 * stores false under the Hawk key "privacy_tips" and closes the dialog. Cancel calls the optional
 * listener first and then closes, without writing that key.
 */
package com.gallero.xlabel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.library.base.function.WebViewActivity;
import com.orhanobut.hawk.Hawk;
import com.gallero.xlabel.R;
import com.gallero.xlabel.config.XlabelActivity;
import com.gallero.xlabel.util.LanguageUtil;

public class PrivacyTipsDialog extends Dialog {

    @InjectView(R.id.tv_content)
    TextView mContent;
    /**
     * Set from colorPrimary in the constructor before any span is added, and read by the link span
     * each time it draws.
     */
    private int textColor=0;

    public interface PrivacyTipListener{
        void onCancel();
    }

    private PrivacyTipListener listener;
    private XlabelActivity indexActivity;

    public void setListener(PrivacyTipListener listener) {
        this.listener = listener;
    }

    public PrivacyTipsDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_privacy_tips);
        ButterKnife.inject(this);
        // addClickableSpan needs indexActivity to be set, and the constructor only calls it inside
        // the null check below, so other context types never reach it.
        if(context instanceof XlabelActivity){
            this.indexActivity=(XlabelActivity) context;
        }
        if(indexActivity!=null) {
            textColor = indexActivity.getResources().getColor(R.color.colorPrimary);
            mContent.append(indexActivity.getString(R.string.privacy_tips_1));
            //隐私政策
            addClickableSpan(R.string.PrivacyPolicy, R.string.TitlePrivacyPolicy, LanguageUtil.getUrlPrivacy());
            mContent.append(indexActivity.getString(R.string.privacy_tips_3));
            // Without LinkMovementMethod, taps on the text would not reach the ClickableSpan, and
            // the policy link could not be clicked.
            mContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Wraps the whole of the textRes string in one span, from 0 to its length, and appends it
     * after the text already shown. A tap opens the url with the titleStrId string as the page
     * title. The span draws in the primary color without an underline.
     */
    private void addClickableSpan(int textRes,final int titleStrId,final  String url){
        SpannableString mSpannableString = new SpannableString(indexActivity.getString(textRes));
        mSpannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebViewActivity.browseByUrl(indexActivity,indexActivity.getString(titleStrId), url);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(textColor);// 设置连接的颜色
                ds.setUnderlineText(false); // 去掉下划线
            }
        }, 0, mSpannableString.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        mContent.append(mSpannableString);
    }

    /**
     * Cancel and confirm both dismiss the dialog. Only confirm persists its choice, and only
     * cancel notifies the listener, which may be null.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                if(listener!=null){
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.btn_confirm:
                Hawk.put("privacy_tips", false);
                dismiss();
                break;
        }
    }
}
