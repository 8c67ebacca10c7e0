/*
 * Drives the account pages through their views while their requests go to the PayServer. setUp
 * starts the SDK with a host activity, inflates the account layout into it and hands the root to
 * UiContext. smsCode walks the SMS page for either register or reset. Each test clicks buttons,
 * waits for a page change or button state, then checks toasts, server hit counts and the passwords
 * the server stored.
 */
package com.fentenix.account.password;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.PayServerCase;
import com.fentenix.account.core.module.PageNavigator;
import com.fentenix.interfaces.account.LoginAccount;
import com.fentenix.interfaces.cache.PaymentCache;
import com.fentenix.interfaces.network.ApiClient;
import com.fentenix.interfaces.protocol.BaseHeader;
import com.fentenix.interfaces.protocol.request.LoginRequest;
import com.fentenix.interfaces.response.SessionInfo;
import com.fentenix.sdk.main.SdkEntry;
import com.h5heibang.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The SMS code page and the register, modify and reset password pages against the stand-in. */
public class AccountPagesTest extends PayServerCase {

	static final String PHONE = "13800000001";
	/**
	 * Owns the content view that every page lookup searches, and is also the activity handed to
	 * SdkEntry.init.
	 */
	Activity host;

	/** The host below starts the SDK, as README's example does. */
	@Override
	protected void startSdk() {
	}

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		SdkEntry.init(host, 1, "app1");
		View root = host.getLayoutInflater().inflate(R.layout.fentenix_account, null);
		host.setContentView(root);
		UiContext.getInstance().init(root, "u0");
		// A static flag, so it is set again before every test.
		BasePage.sendEnabled = true;
	}

	/**
	 * Lookups go through the page's container because pages reuse ids: et_sms_phone sits in both
	 * the register and the retrieve layouts.
	 */
	View in(int layout, int id) {
		return host.findViewById(layout).findViewById(id);
	}

	void type(int layout, int id, String text) {
		((EditText) in(layout, id)).setText(text);
	}

	boolean shown(int layout) {
		return host.findViewById(layout).getVisibility() == View.VISIBLE;
	}

	/** The SMS page: phone typed, a code asked for if send, code (or else the server's) typed, on to the next page. */
	void smsCode(boolean reset, boolean send, String code) throws InterruptedException {
		// reset picks the retrieve-password container, otherwise the register one, matching the
		// flag given to SmsCodeView.
		int layout = reset ? R.id.rl_retrieve_password_layout : R.id.rl_register_layout;
		PageNavigator.open(new SmsCodeView(host, reset, null));
		type(layout, R.id.et_sms_phone, PHONE);
		if (send) {
			in(layout, R.id.tv_sms_send_code).performClick();
			// The send button disables once the code request is answered, so this also waits until
			// the server has issued a code.
			await(() -> !in(layout, R.id.tv_sms_send_code).isEnabled());
		}
		// With code null, the code the server issued for PHONE is typed; that needs a send earlier
		// in this call or in a previous one.
		type(layout, R.id.et_sms_code, code != null ? code : server.codeFor(PHONE));
		in(layout, R.id.tv_sms_next).performClick();
	}

	@Test
	public void smsCodeCountsDownWithTheServersSecondsOrShowsTheNotice() throws Exception {
		smsCode(false, true, null);
		TextView send = (TextView) in(R.id.rl_register_layout, R.id.tv_sms_send_code);
		assertEquals("已发送(60s)", send.getText().toString());
		// idleFor advances the looper clock, so one second of the 60 s countdown passes with no
		// real wait; the next 60 s run it out and re-enable the button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("已发送(59s)", send.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(send.isEnabled());
		assertEquals("点击获取", send.getText().toString());

		server.smsNotice = "验证码服务维护中";
		PageNavigator.open(new SmsCodeView(host, false, null));
		send.performClick();
		await(() -> "验证码服务维护中".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(send.isEnabled());
		// One request from the first send and one from the notice attempt; the notice reply leaves
		// the button enabled.
		assertEquals(2, server.hits("/v4/u/regcode"));
	}

	@Test
	public void registerRefusesAMismatchThenRegistersAndReturnsToLogin() throws Exception {
		smsCode(false, true, null);
		int page = R.id.rl_set_password_layout;
		assertTrue(shown(page));
		View submit = in(page, R.id.tv_set_password_ui_submit);
		type(page, R.id.et_set_password_ui_input_password, "abc123");
		// Submit stays disabled until both password fields hold text.
		assertFalse(submit.isEnabled());
		type(page, R.id.et_set_password_ui_input_confirm_password, "abc124");
		assertTrue(submit.isEnabled());
		submit.performClick();
		// Checked without awaiting because the page itself catches the mismatch; the single hit on
		// /v4/u/reg below shows it sent nothing.
		assertEquals("新密码输入不一致", ShadowToast.getTextOfLatestToast());

		type(page, R.id.et_set_password_ui_input_confirm_password, "abc123");
		submit.performClick();
		await(() -> shown(R.id.rl_login_layout));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals("abc123", server.password(PHONE));
		assertEquals(1, server.hits("/v4/u/reg"));
	}

	@Test
	public void modifyPasswordChecksInputThenChangesIt() throws Exception {
		server.addAccount("u1", "oldpass1");
		Reply login = new Reply();
		// Logs in first and caches the returned Account so the modify page has a session to send.
		ApiClient.getInstance().login(new LoginRequest(new LoginAccount("u1", "oldpass1")), login);
		PaymentCache.getInstance().setAccount(BaseHeader.fromJson(SessionInfo.class,
				login.await().success.getJSONObject("Data").getJSONObject("Account")));

		new ModifyPasswordPage(host, "oldpass1", null).showPage();
		int page = R.id.rl_set_password_modify_layout;
		View confirm = in(page, R.id.tv_set_password_modify_ui_confirm);
		confirm.performClick();
		// Confirming with both fields empty only shows the error hint.
		assertEquals(View.VISIBLE, in(page, R.id.tv_set_password_modify_error_hint).getVisibility());
		type(page, R.id.et_set_password_modify_ui_input_password, "12345");
		type(page, R.id.et_set_password_modify_ui_input_password_repeat, "12345");
		confirm.performClick();
		assertEquals("请输入至少6位数密码", ShadowToast.getTextOfLatestToast());
		// Neither rejected input sent a request.
		assertEquals(0, server.hits("/v4/u/mlpwd"));

		type(page, R.id.et_set_password_modify_ui_input_password, "newpass1");
		type(page, R.id.et_set_password_modify_ui_input_password_repeat, "newpass1");
		confirm.performClick();
		await(() -> shown(R.id.rl_login_layout));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("newpass1", server.password("u1"));
	}

	@Test
	public void resetPasswordNeedsTheRightCode() throws Exception {
		server.addAccount(PHONE, "oldpass1");
		// First pass: a code is sent but 'wrong' is typed, so the server refuses and oldpass1
		// stays. Second pass: nothing is sent and the code issued in the first pass is typed, so
		// the reset succeeds.
		for (boolean right : new boolean[] {false, true}) {
			smsCode(true, !right, right ? null : "wrong");
			int page = R.id.rl_set_new_password_layout;
			type(page, R.id.et_set_new_password_ui_input_password, "newpass2");
			type(page, R.id.et_set_new_password_ui_input_confirm_password, "newpass2");
			in(page, R.id.tv_set_new_password_ui_submit).performClick();
			// Both outcomes end on the login page; only the toast and the stored password differ.
			await(() -> shown(R.id.rl_login_layout));
			assertEquals(right ? "修改成功" : "验证码错误", ShadowToast.getTextOfLatestToast());
			assertEquals(right ? "newpass2" : "oldpass1", server.password(PHONE));
		}
	}
}
