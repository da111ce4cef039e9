/*
 * Robolectric tests that drive the account screens by typing and tapping, then check the effects.
 * These are toasts, the next started activity, the setting_info preferences, the member on
 * ExampleApplication, and the alias, tags and stopped state reported by JPushInterface. Each test
 * begins with Shared.server(); tests read and change its data object directly, for example to add
 * a user's tags or read the SMS code that was sent. Taps idle the main looper so posted work runs,
 * and await is used where a result appears only after the server answers.
 */
package com.gartetec.app;

import static com.gartetec.app.Shared.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.gartetec.app.bean.MemberBaseModel;
import com.gartetec.app.common.LoginUtils;
import com.gartetec.app.ui.Login;
import com.gartetec.app.ui.LoginNew;
import com.gartetec.app.ui.MainNew;
import com.gartetec.app.ui.MyInfoEditActivity;
import com.gartetec.app.ui.RegisterActivity;
import com.gartetec.app.ui.UserInfoSetting;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Login, registration, the settings screen, the profile and the older login screen, through the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * These are the preferences the screens write login state to; mode 0 is MODE_PRIVATE.
	 */
	private final SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("setting_info", 0);

	@Before
	public void server() {
		// This runs before every test, so each screen's requests have Shared.server() to answer
		// them.
		Shared.server();
	}

	private static <T extends Activity> T open(Class<T> screen) {
		// The generic return type lets callers use the screen class without a cast.
		return Shared.open(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Idling the main looper after the click runs what the click posted, such as toasts,
		// dialogs or activity starts, before the test looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps and waits for the toast the tap ends with. */
	private static String toastAfter(Activity screen, int id) {
		// Resetting first makes the await wait for a toast from this tap. Without it, a toast left
		// over from an earlier step would satisfy the check at once.
		ShadowToast.reset();
		tap(screen, id);
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void loginWithTheRightPasswordOpensHome() {
		// Collects the requests sent to /api/login, so the test can check that the password text
		// is absent from them.
		List<String> queries = Shared.queries("/api/login");
		// a tag that push can't take is left out
		Shared.server().data().getAsJsonObject("users").getAsJsonObject("13800000001").addProperty("tags", "news,steel-trade");
		LoginNew login = open(LoginNew.class);
		type(login, R.id.et_login_username, "13800000001");
		type(login, R.id.et_login_password, "123456");
		tap(login, R.id.login);
		// The screen finishes once login completes, so awaiting isFinishing marks the end of the
		// request.
		await(login::isFinishing);
		assertEquals(MainNew.class.getName(), Shared.next(login).getComponent().getClassName());
		assertTrue(settings.getBoolean("isLogin", false));
		assertEquals("13800000001", settings.getString("userid", ""));
		assertEquals("123456", settings.getString("passwd", ""));
		// Only the first recorded login request is checked for the password text.
		assertFalse(queries.get(0).contains("123456"));
		assertEquals("张三", ((ExampleApplication) login.getApplication()).getMember().getUsernick());
		// LinkedHashSet equality compares elements only, so the order of tags does not matter.
		assertEquals(new LinkedHashSet<String>(Arrays.asList("news")), JPushInterface.getTags());
		assertEquals("13800000001", JPushInterface.getAlias());
	}

	@Test
	public void loginRefusesBadInput() {
		LoginNew login = open(LoginNew.class);
		// The checks run in turn, so each message shows the earlier fields passed: empty phone, a
		// seven-digit phone, missing password, then a wrong password that only the server rejects.
		assertEquals("请输入手机号！", toastAfter(login, R.id.login));
		type(login, R.id.et_login_username, "1380000");
		assertEquals("请输入正确的手机号！", toastAfter(login, R.id.login));
		type(login, R.id.et_login_username, "13800000001");
		assertEquals("请输入密码！", toastAfter(login, R.id.login));
		type(login, R.id.et_login_password, "654321");
		assertEquals("用户名或密码错误", toastAfter(login, R.id.login));
		// A refused login leaves the screen open and stores no login flag.
		assertFalse(login.isFinishing());
		assertFalse(settings.getBoolean("isLogin", false));
	}

	@Test
	public void eyeTogglesThePasswordAndRegisterLinkOpensRegistration() {
		LoginNew login = open(LoginNew.class);
		EditText password = (EditText) login.findViewById(R.id.et_login_password);
		// Hidden means text class with the password variation, and the first tap must change only
		// the variation.
		int hidden = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		assertEquals(hidden, password.getInputType());
		tap(login, R.id.iv_eye);
		// Masking with TYPE_MASK_VARIATION drops the class and flag bits, so only the
		// visible-password variation is required.
		assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
		tap(login, R.id.iv_eye);
		// A second tap must restore the exact hidden input type, class bits included.
		assertEquals(hidden, password.getInputType());
		assertEquals("注册", text(login, R.id.gotoregister));
		tap(login, R.id.gotoregister);
		// RegisterActivity reuses the gotoregister id for its link back to login.
		assertEquals(RegisterActivity.class.getName(), Shared.next(login).getComponent().getClassName());
	}

	@Test
	public void registerWithTheSmsCodeLogsTheNewUserIn() {
		RegisterActivity register = open(RegisterActivity.class);
		assertEquals("去登录", text(register, R.id.gotoregister));
		assertEquals("发送验证码", text(register, R.id.btn_register_code));
		assertEquals("请输入手机号！", toastAfter(register, R.id.btn_register_code));
		String phone = "13912345678";
		type(register, R.id.et_login_username, phone);
		tap(register, R.id.btn_register_code);
		// The code appears in the server's codes map, keyed by phone, once the send request has
		// arrived.
		await(() -> Shared.server().data().getAsJsonObject("codes").has(phone));
		assertFalse(register.findViewById(R.id.btn_register_code).isEnabled());
		// The label can read 60 or 59, depending on whether a countdown tick has run before it is
		// read.
		assertTrue(text(register, R.id.btn_register_code).matches("(60|59)秒后可重发"));
		// Advancing the looper clock 61 seconds lets the whole countdown run out, after which the
		// button is enabled and relabelled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(register.findViewById(R.id.btn_register_code).isEnabled());
		assertEquals("发送验证码", text(register, R.id.btn_register_code));

		// Form checks in order: missing password, a five-character password under the six minimum,
		// missing code, then a wrong code rejected by the server.
		assertEquals("请输入密码！", toastAfter(register, R.id.login));
		type(register, R.id.et_login_password, "12345");
		assertEquals("请至少输入6位密码！", toastAfter(register, R.id.login));
		type(register, R.id.et_login_password, "abcdef");
		assertEquals("请输入验证码！", toastAfter(register, R.id.login));
		String code = Shared.server().data().getAsJsonObject("codes").get(phone).getAsString();
		// Picks a code that cannot match the sent one: 111111 if the sent code is 000000,
		// otherwise 000000.
		type(register, R.id.et_register_code, code.equals("000000") ? "111111" : "000000");
		assertEquals("验证码错误", toastAfter(register, R.id.login));
		type(register, R.id.et_register_code, code);
		tap(register, R.id.login);
		// Success logs the new user in. Home opens, preferences hold the phone and the login flag,
		// and the member's mobile code and the push alias are that phone.
		await(register::isFinishing);
		assertEquals(MainNew.class.getName(), Shared.next(register).getComponent().getClassName());
		assertEquals(phone, settings.getString("userid", ""));
		assertTrue(settings.getBoolean("isLogin", false));
		assertEquals(phone, ((ExampleApplication) register.getApplication()).getMember().getMobcode());
		assertEquals(phone, JPushInterface.getAlias());
	}

	@Test
	public void registerRefusesATakenPhoneAndLinksToLogin() {
		RegisterActivity register = open(RegisterActivity.class);
		type(register, R.id.et_login_username, "13800000001");
		type(register, R.id.et_login_password, "abcdef");
		type(register, R.id.et_register_code, "123456");
		// The phone already exists in the server's users. The taken-phone message comes back
		// rather than a code error, although no code was ever requested for it.
		assertEquals("该手机号已注册", toastAfter(register, R.id.login));
		tap(register, R.id.gotoregister);
		assertEquals(LoginNew.class.getName(), Shared.next(register).getComponent().getClassName());
	}

	@Test
	public void settingsLoggedOutLeadToLoginAndRegistration() {
		UserInfoSetting setting = open(UserInfoSetting.class);
		// With no login flag, the nickname row offers login and the logout row offers
		// registration, and each opens the matching screen.
		assertEquals("登录", text(setting, R.id.tv_nickname));
		assertEquals("注册", text(setting, R.id.tv_tologout));
		tap(setting, R.id.rel_editinfo);
		assertEquals(LoginNew.class.getName(), Shared.next(setting).getComponent().getClassName());
		tap(setting, R.id.rel_logout);
		assertEquals(RegisterActivity.class.getName(), Shared.next(setting).getComponent().getClassName());
	}

	private ActivityController<UserInfoSetting> loggedInSettings() {
		// Sets the login flag and a member on the application before the screen is built, so its
		// first resume shows a logged-in state without the server. setup() drives the activity
		// through create, start and resume to visible.
		settings.edit().putBoolean("isLogin", true).commit();
		MemberBaseModel member = new MemberBaseModel();
		member.setUsernick("张三");
		((ExampleApplication) RuntimeEnvironment.getApplication()).setMember(member);
		return Robolectric.buildActivity(UserInfoSetting.class).setup();
	}

	@Test
	public void editedNicknameShowsOnReturnAndLogoutLogsOut() {
		ActivityController<UserInfoSetting> controller = loggedInSettings();
		UserInfoSetting setting = controller.get();
		assertEquals("张三", text(setting, R.id.tv_nickname));
		assertEquals("编辑个人信息", text(setting, R.id.my_toedit));
		tap(setting, R.id.rel_editinfo);
		MyInfoEditActivity edit = Shared.open(Shared.next(setting));
		assertEquals("张三", text(edit, R.id.et_myinfoedit_name));
		type(edit, R.id.et_myinfoedit_name, "李四");
		tap(edit, R.id.titleRight);
		assertTrue(edit.isFinishing());
		// Pausing and resuming makes the settings screen read the member again. The edited
		// nickname shows because the edit changed that same member object.
		controller.pause().resume();
		assertEquals("李四", text(setting, R.id.tv_nickname));

		tap(setting, R.id.rel_logout);
		// With default true, a removed key would fail this check, so logout has to store false.
		assertFalse(settings.getBoolean("isLogin", true));
		assertEquals("登录", text(setting, R.id.tv_nickname));
	}

	@Test
	public void switchesAreStoredAndPushStaysOff() {
		ActivityController<UserInfoSetting> controller = loggedInSettings();
		UserInfoSetting setting = controller.get();
		tap(setting, R.id.cb_checknew);
		// autoCheck is read with default true, so the check passes only if the tap stored false.
		assertFalse(settings.getBoolean("autoCheck", true));
		tap(setting, R.id.cb_push);
		assertTrue(JPushInterface.isPushStopped(setting));
		controller.pause().resume();
		// After resume, the push box must show off while push stays stopped, and a second tap
		// turns push back on.
		assertFalse(((CheckBox) setting.findViewById(R.id.cb_push)).isChecked());
		assertTrue(JPushInterface.isPushStopped(setting));
		tap(setting, R.id.cb_push);
		assertFalse(JPushInterface.isPushStopped(setting));
	}

	@Test
	public void forgottenPasswordDialsTheNumber() {
		UserInfoSetting setting = open(UserInfoSetting.class);
		tap(setting, R.id.rel_loreset);
		// The dial choice is the dialog's negative button. Clicking it and idling lets the screen
		// start the ACTION_CALL intent checked below.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = Shared.next(setting);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-55550100", call.getData().toString());
	}

	@Test
	public void olderLoginLogsInTheTestUserAndOpensHome() {
		// logged out: the form, filled with the test user
		Login login = open(Login.class);
		assertEquals("登录", text(login, R.id.titleName));
		assertEquals("dev1", text(login, R.id.username));
		// Opening the form alone starts nothing; only the sure tap leads on to home.
		assertNull(shadowOf(login).peekNextStartedActivity());
		tap(login, R.id.sure);
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainNew.class.getName(), Shared.next(login).getComponent().getClassName());
		// logged in: straight on
		settings.edit().putBoolean("isLogin", true).commit();
		Login again = open(Login.class);
		// The start comes later without any tap, so the test awaits it instead of checking once.
		await(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(MainNew.class.getName(), Shared.next(again).getComponent().getClassName());
	}

	@Test
	public void olderLoginShowsAFailureForAReplyThatIsNotJson() {
		// Both endpoints answer with HTML, which is not JSON. Clearing the handlers in finally
		// keeps the change out of later tests.
		Shared.on("/api/login", Shared.answer("<html>Service busy</html>"));
		Shared.on("/m/comm/regClient.asp", Shared.answer("<html>Service busy</html>"));
		try {
			// With the login flag set, opening the screen sends a request at once, and that
			// request must end in the failure toast before the form is used.
			settings.edit().putBoolean("isLogin", true).commit();
			ShadowToast.reset();
			Login login = open(Login.class);
			await(() -> "访问失败！".equals(ShadowToast.getTextOfLatestToast()));
			type(login, R.id.username, "dev1");
			type(login, R.id.passwd, "YOUR_PASSWORD");
			// The save request fails with the same toast.
			assertEquals("访问失败！", toastAfter(login, R.id.save));
		} finally {
			Shared.on("/api/login", null);
			Shared.on("/m/comm/regClient.asp", null);
		}
	}

	@Test
	public void olderLoginSavesTheDeviceWithItsPushChoice() {
		Login login = open(Login.class);
		type(login, R.id.passwd, "");
		// An empty password is refused before anything is sent.
		assertEquals("请输入完整的数据！", toastAfter(login, R.id.sure));
		type(login, R.id.username, "dev1");
		type(login, R.id.passwd, "YOUR_PASSWORD");
		// The tap unchecks push. The device record then holds ispush 0, and the push service ends
		// up stopped.
		tap(login, R.id.checkBox1);
		tap(login, R.id.save);
		// getDeviceId returns the id stored on first use, so this is the key the screen saved the
		// device under.
		String device = LoginUtils.getDeviceId(login);
		await(() -> Shared.server().data().getAsJsonObject("devices").has(device) && "dev1".equals(JPushInterface.getAlias()));
		assertEquals(0, Shared.server().data().getAsJsonObject("devices").getAsJsonObject(device).get("ispush").getAsInt());
		assertTrue(JPushInterface.isPushStopped(login));
		assertEquals(new LinkedHashSet<String>(Arrays.asList("news", "vip")), JPushInterface.getTags());
		// the choice stays when the screen opens again
		assertFalse(((CheckBox) open(Login.class).findViewById(R.id.checkBox1)).isChecked());
	}
}
