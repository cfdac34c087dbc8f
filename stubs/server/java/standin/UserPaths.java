/*
 * Test stand-in for the app's server: the account paths of a user. Registering an enterprise with
 * its administrator (/pub/ent/register); resetting a forgotten password by SMS code
 * (/pub/user/sendValidationMsg, /pub/user/checkValidationMsg, /pub/user/resetPw: the code the
 * stand-in "sent" is kept in Store.sentCodes, where a test reads it as a user reads the SMS);
 * changing one's password (/sc/user/changePwd) and profile (/sc/user/updateUserInfo); the avatar
 * upload (/os/fm/sc/swf/takePicture) and its GET (/os/icon/...); the update file's GET
 * (/os/download/...). Passwords sent encoded are checked as the client builds them: the password
 * field is codeDecode(nonce, hex(SHA256(pw))) (an XOR with the nonce), hashKey =
 * SHA256(id + SHA256(pw) + nonce). lock() and publish() stand for an administrator locking an
 * account and for the operator publishing a new version.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;

import jakarta.servlet.http.Part;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

public class UserPaths implements StandInServer.Paths {

	private static final SecureRandom RANDOM = new SecureRandom();

	@Override
	public void register(StandInServer s) {
		s.on("/pub/ent/register", this::registerEnterprise);
		s.on("/pub/user/sendValidationMsg", this::sendValidationMsg);
		s.on("/pub/user/checkValidationMsg", this::checkValidationMsg);
		s.on("/pub/user/resetPw", this::resetPw);
		s.on("/sc/user/changePwd", this::changePwd);
		s.on("/sc/user/updateUserInfo", this::updateUserInfo);
		s.on("/os/fm/sc/swf/takePicture", this::takePicture);
		s.onPrefix("/os/icon/", this::file);
		s.onPrefix("/os/download/", this::file);
	}

	/** RegisterParam: a new enterprise with its administrator (userType 2). */
	Reply registerEnterprise(Request r) {
		String entName = r.str("entName");
		String adminName = r.str("adminName");
		if (entName == null || entName.trim().isEmpty() || adminName == null || adminName.trim().isEmpty()) {
			return Reply.error("registerFail");
		}
		String sha = decodeSha(r.str("nonce"), r.str("adminPwd"));
		if (sha == null || !Store.sha256(entName + sha + r.str("nonce")).equalsIgnoreCase(String.valueOf(r.str("hashKey")))) {
			return Reply.error("errorCheckHashkey");
		}
		synchronized (r.store) {
			for (Store.Enterprise e : r.store.enterprises.values()) {
				if (entName.trim().equalsIgnoreCase(e.entName)) {
					return Reply.error("errorEnterpriseAlreadyExist");
				}
			}
			if (r.store.userByName(adminName) != null) {
				return Reply.error("errorAccountUsed");
			}
			Store.Enterprise e = new Store.Enterprise();
			e.entId = r.store.nextId();
			e.entName = entName.trim();
			e.maxUser = 20;
			e.shareDiskSize = 1024L * 1024;
			r.store.enterprises.put(e.entId, e);
			Store.User u = new Store.User();
			u.userId = r.store.nextId();
			u.entId = e.entId;
			u.userName = adminName.trim();
			u.passwordSha = sha;
			u.userType = 2;
			u.realName = r.str("contact");
			u.mail = r.str("mail");
			u.mobile = r.str("phone");
			u.diskSize = AdminPaths.DISK_SIZE;
			u.joinTime = System.currentTimeMillis();
			r.store.users.put(u.userId, u);
		}
		return Reply.text("true");
	}

	/** SendValidationMsgParam{mobile, type}: a new six-digit code for an account of that number. */
	Reply sendValidationMsg(Request r) {
		String mobile = r.str("mobile");
		if (byMobile(r.store, mobile) == null) {
			return Reply.error("errorWrongAccount");
		}
		r.store.sentCodes.put(mobile + "/" + r.str("type"), String.format("%06d", RANDOM.nextInt(1000000)));
		return Reply.text("true");
	}

	/** CheckValidationMsgParam{mobile, type, code}. */
	Reply checkValidationMsg(Request r) {
		String code = r.store.sentCodes.get(r.str("mobile") + "/" + r.str("type"));
		if (code == null || !code.equals(r.str("code"))) {
			return Reply.error("errorValidationCode");
		}
		return Reply.text("true");
	}

	/** UserRegisterParam{mobile, code, password}: the password comes plain; the code is used up. */
	Reply resetPw(Request r) {
		String mobile = r.str("mobile");
		String key = mobile + "/FindPassword";
		String code = r.store.sentCodes.get(key);
		if (code == null || !code.equals(r.str("code"))) {
			return Reply.error("errorValidationCode");
		}
		Store.User u = byMobile(r.store, mobile);
		String password = r.str("password");
		if (u == null) {
			return Reply.error("errorWrongAccount");
		}
		if (password == null || password.length() < 6 || password.length() > 20) {
			return Reply.error("errorWrongPWD");
		}
		u.password = password;
		u.passwordSha = null;
		r.store.sentCodes.remove(key);
		return Reply.text("true");
	}

	/** ChangePasswordParam{userId, oldPasswrod = SHA256(old), newPassword encoded, nonce, hashKey}: the caller's own. */
	Reply changePwd(Request r) {
		Store.User u = r.user;
		if (r.num("userId", -1) != u.userId) {
			return Reply.error("errorNoPermission");
		}
		if (!u.sha().equalsIgnoreCase(String.valueOf(r.str("oldPasswrod")))) {
			return Reply.error("errorWrongPWD");
		}
		String sha = decodeSha(r.str("nonce"), r.str("newPassword"));
		if (sha == null || !Store.sha256(u.userId + sha + r.str("nonce")).equalsIgnoreCase(String.valueOf(r.str("hashKey")))) {
			return Reply.error("errorCheckHashkey");
		}
		u.passwordSha = sha;
		u.password = null;
		return Reply.text("true");
	}

	/** UpdateUserParam: the caller's own profile; the fields sent replace the stored ones. */
	Reply updateUserInfo(Request r) {
		Store.User u = r.user;
		if (r.num("userId", -1) != u.userId) {
			return Reply.error("errorNoPermission");
		}
		u.realName = r.str("realName");
		u.gender = r.str("gender");
		JsonNode birthday = r.body.get("birthday");
		u.birthday = birthday == null || birthday.isNull() ? null : birthday.asLong();
		u.age = (int) r.num("age", 0);
		u.jobTitle = r.str("jobTitle");
		u.mail = r.str("mail");
		u.phone = r.str("phone");
		u.mobile = r.str("mobile");
		u.city = r.str("city");
		u.major = r.str("major");
		u.hobby = r.str("hobby");
		u.signature = r.str("signature");
		return Reply.text("true");
	}

	/** Multipart part "file", query ui, ei, tp=icon, UT: the caller's new avatar; the reply is its path. */
	Reply takePicture(Request r) throws Exception {
		if (r.user == null || !String.valueOf(r.user.userId).equals(r.params.get("ui"))) {
			return Reply.error("errorNoPermission");
		}
		Part part = r.http.getPart("file");
		if (part == null || part.getSize() == 0) {
			return Reply.error("errorFileNotFound");
		}
		String name = part.getSubmittedFileName();
		String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
		String icon = "icon/" + r.user.userId + "/" + r.store.nextId() + ext;
		File f = new File(r.store.tempDir, icon);
		f.getParentFile().mkdirs();
		try (InputStream in = part.getInputStream()) {
			Files.copy(in, f.toPath());
		}
		r.user.icon = icon;
		return Reply.text(icon);
	}

	/** GET of a file the stand-in keeps: an avatar (for a logged-in caller) or an update file. */
	Reply file(Request r) throws IOException {
		String rel = r.url.substring("/os/".length());
		if (rel.startsWith("icon/") && r.user == null) {
			return Reply.status(403, "errorNoPermission");
		}
		File f = new File(r.store.tempDir, rel).getCanonicalFile();
		if (!f.getPath().startsWith(r.store.tempDir.getCanonicalPath()) || !f.isFile()) {
			return Reply.status(404, "errorFileNotFound");
		}
		return Reply.bytes(Files.readAllBytes(f.toPath()), "application/octet-stream");
	}

	/** The account with that mobile number as its user name, or else as its mobile. */
	private static Store.User byMobile(Store store, String mobile) {
		if (mobile == null) {
			return null;
		}
		Store.User u = store.userByName(mobile);
		if (u != null) {
			return u;
		}
		for (Store.User x : store.users.values()) {
			if (mobile.equals(x.mobile)) {
				return x;
			}
		}
		return null;
	}

	/** The hex of SHA256(pw) from codeDecode(nonce, hex(SHA256(pw))), or null when it does not decode. */
	static String decodeSha(String nonce, String coded) {
		if (nonce == null || nonce.isEmpty() || coded == null || coded.length() % 2 != 0) {
			return null;
		}
		byte[] key = nonce.getBytes(StandardCharsets.UTF_8);
		byte[] data = new byte[coded.length() / 2];
		try {
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) (Integer.parseInt(coded.substring(i * 2, i * 2 + 2), 16) ^ key[i % key.length]);
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return new String(data, StandardCharsets.UTF_8);
	}

	/** A message from the system (no sender) as the app's MsgDTO reads it; not kept with the users' messages. */
	static ObjectNode notice(Store store, long userId, String msgType, String msgBody) {
		ObjectNode m = Store.MAPPER.createObjectNode();
		m.put("msgId", store.nextId());
		m.put("receiverId", userId);
		m.put("msgType", msgType);
		Store.putIf(m, "msgBody", msgBody);
		m.put("sendTime", System.currentTimeMillis());
		return m;
	}

	/** An administrator locks the account: it can no longer log in, and its sessions are told ("UserLocked"). */
	public static void lock(StandInServer s, long userId) {
		s.store.user(userId).locked = true;
		s.push(userId, notice(s.store, userId, "UserLocked", null));
	}

	/** The operator publishes a version for a platform, its file served at /os/download/<fileName>. */
	public static void publish(StandInServer s, String platform, String versionNumber, boolean strict, String fileName,
			byte[] data) throws IOException {
		File f = new File(s.store.tempDir, "download/" + fileName);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), data);
		Store.Version v = new Store.Version();
		v.versionNumber = versionNumber;
		v.strict = strict;
		v.download = "/os/download/" + fileName;
		s.store.versions.put(platform, v);
	}
}
