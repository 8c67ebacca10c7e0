/*
 * Shows a notice passed in the intent, then opens a login screen chosen by the saved login_type.
 */
package com.garrovio.freesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garrovio.freesdk.entities.YLNoticeResponedEntity;
import com.garrovio.freesdk.util.YLSPUtil;
import com.h5heibang.R;

/**
 * 公告: 显示服务器的公告, 确定后进入 login_type 指定的登录界面
 */
public class YLNoticeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yl_activity_notice);
        // The notice must arrive as a Serializable named "message" inside a bundle extra also
        // named "message"; a missing bundle throws here.
        YLNoticeResponedEntity notice = (YLNoticeResponedEntity) getIntent().getBundleExtra("message").getSerializable("message");
        ((TextView) findViewById(R.id.yl_notice_title)).setText(notice.getTitle());
        ((TextView) findViewById(R.id.yl_notice_content)).setText(notice.getContent());
        findViewById(R.id.yl_notice_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String loginType = YLSPUtil.getSPString(YLNoticeActivity.this, "login_type");
                // Example: "2" opens YLLoginActivity, "3" opens YLOldLoginActivity and any other
                // value opens YLYoukeLoginActivity; equals is called on the stored value, so it
                // must not be null.
                Class<?> next = loginType.equals("2") ? YLLoginActivity.class
                        : loginType.equals("3") ? YLOldLoginActivity.class : YLYoukeLoginActivity.class;
                // CLEAR_TOP brings an existing instance of that screen forward and clears the
                // activities above it, and this notice then finishes.
                startActivity(new Intent(YLNoticeActivity.this, next).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
    }
}
