/*
 * Test stand-in for the app's server: the paths of the start and of logging in. Account login
 * (/pub/user/logon, posted with that serviceType or to the URL /os/flexService/pub/user/logon)
 * checks hashKey = SHA256(userName + SHA256(password) + nonce) against the stored password; the
 * one-key AutoLogon logs in the user who last logged in with the same client id; the LDAP login
 * checks the same hash; /sc/user/getUserInfo gives a user of the caller's enterprise;
 * /os/getVersion/google gives the version the store offers to the "platform" header.
 */
package standin;

import org.codehaus.jackson.node.ObjectNode;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

public class AccountPaths implements StandInServer.Paths {

	@Override
	public void register(StandInServer s) {
		s.on("/pub/user/logon", this::logon);
		s.on("/os/flexService/pub/user/logon", this::logon);
		s.on("/pub/user/loginByLdap", this::ldapLogon);
		s.on("/sc/user/getUserInfo", this::getUserInfo);
		s.on("/os/getVersion/google", this::getVersion);
	}

	/** LogonParam: mode AutoLogon, GetNumber or Account (also when no mode is given). */
	Reply logon(Request r) {
		if (r.body == null || !r.body.isObject()) {
			return Reply.error("loginFail");
		}
		String mode = r.str("mode");
		if ("AutoLogon".equals(mode)) {
			return autoLogon(r);
		}
		if ("GetNumber".equals(mode)) {
			// the number comes from the carrier's network, which the stand-in is not on
			return Reply.error("loginFail");
		}
		return accountLogon(r, false);
	}

	/** LdapLogonParam: the same hash as an account login, and realPwd when sent. */
	Reply ldapLogon(Request r) {
		if (r.body == null || !r.body.isObject()) {
			return Reply.error("loginFail");
		}
		return accountLogon(r, true);
	}

	private Reply accountLogon(Request r, boolean ldap) {
		String userName = r.str("userName");
		Store.User u = r.store.userByName(userName);
		if (u == null) {
			return Reply.error("errorWrongAccount");
		}
		String nonce = r.str("nonce");
		String hashKey = r.str("hashKey");
		if (nonce == null || hashKey == null) {
			return Reply.error("errorCheckHashkey");
		}
		String expected = Store.sha256(userName + Store.passwordSha256(u) + nonce);
		if (!expected.equalsIgnoreCase(hashKey)) {
			return Reply.error("errorWrongPWD");
		}
		if (ldap && r.str("realPwd") != null && !r.str("realPwd").equals(u.password)) {
			return Reply.error("errorWrongPWD");
		}
		if (u.locked) {
			return Reply.error("errorUserLocked");
		}
		return loggedIn(r, u);
	}

	/**
	 * The user who last logged in with this client id, if any; else no account (an error text
	 * the app reads as an error: only replies starting with "error" are).
	 */
	private Reply autoLogon(Request r) {
		String clientId = r.str("clientId");
		Long userId = clientId == null ? null : r.store.lastLoginByClient.get(clientId);
		Store.User u = userId == null ? null : r.store.user(userId);
		if (u == null) {
			return Reply.error("errorWrongAccount");
		}
		if (u.locked) {
			return Reply.error("errorUserLocked");
		}
		return loggedIn(r, u);
	}

	/** A new token (LogonReaultDTO); the login is recorded for the client id. */
	private Reply loggedIn(Request r, Store.User u) {
		String token = r.store.newToken(u);
		u.lastLoginTime = System.currentTimeMillis();
		if (r.str("agent") != null) {
			u.agent = r.str("agent");
		}
		if (r.str("clientId") != null) {
			r.store.lastLoginByClient.put(r.str("clientId"), u.userId);
		}
		ObjectNode reply = Store.MAPPER.createObjectNode();
		reply.put("token", token);
		return Reply.json(reply);
	}

	/** Body: the user id (a bare number). Gives the UserDTO of a user of the caller's enterprise. */
	Reply getUserInfo(Request r) {
		long id;
		if (r.body != null && r.body.isNumber()) {
			id = r.body.asLong();
		} else {
			try {
				id = Long.parseLong(r.text().trim().replace("\"", ""));
			} catch (NumberFormatException e) {
				return Reply.error("errorWrongAccount");
			}
		}
		Store.User u = r.store.user(id);
		if (u == null) {
			return Reply.error("errorWrongAccount");
		}
		if (u.entId != r.user.entId) {
			return Reply.error("errorNoPermission");
		}
		return Reply.json(Store.toJson(u));
	}

	/** VersionDTO for the "platform" header; a download path of the stand-in becomes a full URL. */
	Reply getVersion(Request r) {
		String platform = r.header("platform");
		Store.Version v = platform == null ? null : r.store.versions.get(platform.trim());
		if (v == null) {
			return Reply.error("error500");
		}
		ObjectNode reply = Store.MAPPER.createObjectNode();
		reply.put("versionNumber", v.versionNumber);
		reply.put("strict", v.strict);
		String download = v.download;
		if (download != null && download.startsWith("/")) {
			download = "http://" + r.server.getHost() + download;
		}
		Store.putIf(reply, "download", download);
		return Reply.json(reply);
	}
}
