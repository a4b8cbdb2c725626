/*
 * Backend stand-in, users, SMS codes, login, registration, password reset, agreement, member centre, complaints: the endpoints of this area of the app, answered from the
 * StubServer's in-memory tables.
 * Users live in table "users" (USER_ID, MOBILE_PHONE, PASSWORD = lower-case MD5 hex as the app sends it,
 * USER_NAME, PROFESSIONAL, COMPANY, MEMBER_PICTURE, CREATE_TIME); SMS codes in "smsCodes"
 * (MOBILE_PHONE, CODE); complaints in "complaints"; the registration agreement is the "agreements"
 * row with KEY "register".
 */
package com.sytanor.mtpatent.server;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountApi {
	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(final StubServer s) {
		s.on("/login/getmsgckcode.htm", r -> {
			String phone = r.get("mobile_phone");
			if (phone == null) {
				return StubServer.fail("请输入手机号");
			}
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			s.table("smsCodes").removeAll(s.find("smsCodes", "MOBILE_PHONE", phone));
			s.table("smsCodes").add(StubServer.obj("MOBILE_PHONE", phone, "CODE", code));
			// No SMS can be sent from here: the code is printed instead.
			System.out.println("[AccountApi] SMS code for " + phone + ": " + code);
			return StubServer.ok("短信下发成功", null);
		});
		s.on("/regist/addMemberUser.htm", r -> {
			String phone = r.get("mobile_phone");
			if (phone == null || r.get("password") == null) {
				return StubServer.fail("请输入手机号和密码");
			}
			if (s.first("users", "MOBILE_PHONE", phone) != null) {
				return StubServer.fail("该手机号已注册");
			}
			if (!checkCode(s, phone, r.get("checkcode"))) {
				return StubServer.fail("验证码错误");
			}
			JSONObject user = StubServer.obj("USER_ID", s.nextId(), "MOBILE_PHONE", phone, "PASSWORD", r.get("password"),
					"USER_NAME", "", "PROFESSIONAL", "", "COMPANY", "", "MEMBER_PICTURE", "", "CREATE_TIME", now());
			s.table("users").add(user);
			return StubServer.ok("注册成功", null);
		});
		s.on("/login/userLogin.htm", r -> {
			JSONObject user = s.first("users", "MOBILE_PHONE", r.get("mobile_phone"));
			if (user == null || !user.optString("PASSWORD").equals(r.get("password"))) {
				return StubServer.fail("手机号或密码错误");
			}
			return StubServer.ok("登录成功", StubServer.obj("user", publicUser(user)));
		});
		s.on("/login/forgotPassword.htm", r -> {
			String phone = r.get("mobile_phone");
			JSONObject user = s.first("users", "MOBILE_PHONE", phone);
			if (user == null) {
				return StubServer.fail("该手机号未注册");
			}
			if (r.get("password") == null) {
				return StubServer.fail("请输入新密码");
			}
			if (!checkCode(s, phone, r.get("checkcode"))) {
				return StubServer.fail("验证码错误");
			}
			user.put("PASSWORD", r.get("password"));
			return StubServer.ok("修改密码成功", null);
		});
		s.on("/regist/checkAgreement.htm", r -> {
			JSONObject agreement = s.first("agreements", "KEY", "register");
			if (agreement == null) {
				return StubServer.fail("暂无用户协议");
			}
			return StubServer.ok("", StubServer.obj("content", agreement.optString("CONTENT")));
		});
		s.on("/userCenter/toUserCenter.htm", r -> {
			JSONObject user = s.first("users", "USER_ID", r.get("user_id"));
			if (user == null) {
				return StubServer.fail("用户不存在");
			}
			return StubServer.ok("", StubServer.obj("MemUser", publicUser(user)));
		});
		s.on("/userCenter/uptMemUser.htm", r -> {
			JSONObject user = s.first("users", "USER_ID", r.get("user_id"));
			if (user == null) {
				return StubServer.fail("用户不存在");
			}
			String phone = r.get("mobile_phone");
			JSONObject owner = s.first("users", "MOBILE_PHONE", phone);
			if (owner != null && owner != user) {
				return StubServer.fail("该手机号已注册");
			}
			user.put("USER_NAME", r.str("user_name"));
			user.put("PROFESSIONAL", r.str("professional"));
			user.put("COMPANY", r.str("company"));
			if (phone != null) {
				user.put("MOBILE_PHONE", phone);
			}
			return StubServer.ok("用户信息修改成功", null);
		});
		s.on("/userCenter/uptmember_picture.htm", r -> {
			JSONObject user = s.first("users", "USER_ID", r.get("user_id"));
			if (user == null) {
				return StubServer.fail("用户不存在");
			}
			user.put("MEMBER_PICTURE", r.str("member_picture"));
			return StubServer.ok("头像上传成功", null);
		});
		s.on("/userCenter/insertComplain.htm", r -> {
			if (r.get("complain_m_content") == null || r.get("complain_link") == null) {
				return StubServer.fail("投诉内容和联系方式必须输入");
			}
			s.table("complaints").add(StubServer.obj("ID", s.nextId(), "USER_ID", r.str("user_id"),
					"complain_m_content", r.get("complain_m_content"), "complain_link", r.get("complain_link"), "TIME", now()));
			return StubServer.ok("发送成功", null);
		});
	}

	/** The SMS code last made for the phone (what the user would read in the SMS), or null. */
	public static String smsCode(StubServer s, String phone) {
		JSONObject row = s.first("smsCodes", "MOBILE_PHONE", phone);
		return row == null ? null : row.optString("CODE");
	}

	/** True when the code is the one made for the phone; a matching code is used up. */
	private static boolean checkCode(StubServer s, String phone, String code) {
		JSONObject row = s.first("smsCodes", "MOBILE_PHONE", phone);
		if (row == null || !row.optString("CODE").equals(code)) {
			return false;
		}
		s.table("smsCodes").remove(row);
		return true;
	}

	/** The user's row as the app may see it: without the password hash. */
	private static JSONObject publicUser(JSONObject user) throws Exception {
		JSONObject copy = StubServer.copy(user);
		copy.remove("PASSWORD");
		return copy;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
