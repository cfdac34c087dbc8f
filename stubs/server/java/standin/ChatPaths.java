/*
 * Test stand-in for the app's server: the paths of colleagues, frequent contacts, chat read
 * receipts and video conferences. /sc/user/getDeptAndUserWithStatus gives the caller's enterprise
 * (departments, users with their online status from the push connections, and the caller's
 * frequent contacts marked); /sc/contact/* keeps each user's frequent contacts
 * (Store.contacts); /sc/msg/confirmMsg marks the relayed messages a receiver has read;
 * /sc/conf/getConferenceList gives the conferences the caller is a member of (Store.conferences,
 * from the seed). The
 * chat messages themselves go over the push channel (StandInServer relays them).
 */
package standin;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

public class ChatPaths implements StandInServer.Paths {

	@Override
	public void register(StandInServer s) {
		s.on("/sc/user/getDeptAndUserWithStatus", this::deptAndUsers);
		s.on("/sc/contact/getContactGroupAndUser", this::contacts);
		s.on("/sc/contact/addContact", this::addContact);
		s.on("/sc/contact/deleteContact", this::deleteContact);
		s.on("/sc/msg/confirmMsg", this::confirmMsg);
		s.on("/sc/conf/getConferenceList", this::conferences);
	}

	/** "online" while the user has a push connection, else "offline". */
	static String onlineStatus(Request r, Store.User u) {
		return r.server.connections(u.userId).isEmpty() ? "offline" : "online";
	}

	/** The user as the colleague lists read it: with the online status and whether the caller keeps them as a contact. */
	private static ObjectNode colleague(Request r, Store.User u) {
		ObjectNode n = Store.toJson(u);
		n.put("onlineStatus", onlineStatus(r, u));
		n.put("usualContact", contactsOf(r.store, r.user.userId).contains(u.userId));
		return n;
	}

	private static Set<Long> contactsOf(Store store, long userId) {
		return store.contacts.computeIfAbsent(userId, k -> Collections.synchronizedSet(new LinkedHashSet<Long>()));
	}

	/** BaseParam → DeptAndUserDTO {deptList, userList} of the caller's enterprise. */
	Reply deptAndUsers(Request r) {
		ObjectNode reply = Store.MAPPER.createObjectNode();
		ArrayNode depts = reply.putArray("deptList");
		for (Store.Department d : r.store.departmentsOf(r.user.entId)) {
			depts.add(Store.toJson(d));
		}
		ArrayNode users = reply.putArray("userList");
		for (Store.User u : r.store.usersOf(r.user.entId)) {
			users.add(colleague(r, u));
		}
		return Reply.json(reply);
	}

	/** BaseParam → ContactGroupAndUserDTO {contactList: [{groupId, userDTO}]}, in the order added. */
	Reply contacts(Request r) {
		ObjectNode reply = Store.MAPPER.createObjectNode();
		ArrayNode list = reply.putArray("contactList");
		Set<Long> ids = contactsOf(r.store, r.user.userId);
		synchronized (ids) {
			for (Long id : ids) {
				Store.User u = r.store.user(id);
				if (u != null) {
					list.addObject().put("userDTO", colleague(r, u));
				}
			}
		}
		return Reply.json(reply);
	}

	/** The colleague a ContactParam names: another user of the caller's enterprise, or null. */
	private static Store.User contactUser(Request r) {
		Store.User u = r.store.user(r.num("contactUserId", -1));
		return u == null || u.entId != r.user.entId || u.userId == r.user.userId ? null : u;
	}

	/** AddContactParam {contactUserId, groupId}; adding one already kept changes nothing. */
	Reply addContact(Request r) {
		Store.User u = contactUser(r);
		if (u == null) {
			return Reply.error("errorWrongAccount");
		}
		contactsOf(r.store, r.user.userId).add(u.userId);
		return Reply.text("true");
	}

	/** ContactParam {contactUserId}. */
	Reply deleteContact(Request r) {
		Store.User u = contactUser(r);
		if (u == null) {
			return Reply.error("errorWrongAccount");
		}
		contactsOf(r.store, r.user.userId).remove(u.userId);
		return Reply.text("true");
	}

	/**
	 * ConfirmMsgParam {senderId, msgType, sendTime}: the messages of that type from the sender to
	 * the caller, sent up to that time, are read ("msgStatus": "read"). Gives how many were marked.
	 */
	Reply confirmMsg(Request r) {
		long sender = r.num("senderId", -1);
		String type = r.str("msgType");
		long time = r.num("sendTime", -1);
		if (r.store.user(sender) == null || type == null || time < 0) {
			return Reply.error("error500");
		}
		int n = 0;
		synchronized (r.store.messages) {
			for (ObjectNode m : r.store.messages) {
				if (m.path("senderId").asLong(-1) == sender && m.path("receiverId").asLong(-1) == r.user.userId
						&& type.equals(m.path("msgType").asText()) && m.path("sendTime").asLong() <= time
						&& !"read".equals(m.path("msgStatus").asText())) {
					m.put("msgStatus", "read");
					n++;
				}
			}
		}
		return Reply.text(String.valueOf(n));
	}

	/** BaseParam → [ConferenceDTO {id, theme, status, createTime, members}] the caller is a member of. */
	Reply conferences(Request r) {
		ArrayNode list = Store.MAPPER.createArrayNode();
		synchronized (r.store.conferences) {
			for (ObjectNode c : r.store.conferences) {
				if (c.path("entId").asLong() != r.user.entId || !has(c.path("memberIds"), r.user.userId)) {
					continue;
				}
				ObjectNode dto = list.addObject();
				dto.put("id", c.path("id").asLong());
				dto.put("theme", c.path("theme").asText());
				dto.put("status", c.path("status").asText());
				dto.put("createTime", c.path("createTime").asLong());
				ArrayNode members = dto.putArray("members");
				for (JsonNode id : c.path("memberIds")) {
					Store.User u = r.store.user(id.asLong());
					if (u != null) {
						members.add(u.userName);
					}
				}
			}
		}
		return Reply.json(list);
	}

	private static boolean has(JsonNode ids, long id) {
		for (JsonNode n : ids) {
			if (n.asLong() == id) {
				return true;
			}
		}
		return false;
	}
}
