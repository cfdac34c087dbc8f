/*
 * Test stand-in for the app's server: the address-book backup paths. Each user keeps a list of
 * backups in Store.telBackups, each with its id, the phone model, its time and the contacts sent.
 * /sc/tel/addTelContacts makes a new backup of the contacts it is sent; /sc/tel/getTelContactList
 * gives one backup's contacts and time (backupId 0: the latest); /sc/tel/getContactBackupList
 * lists the backups, newest first; /sc/tel/deleteContactBackup removes one. A backup id that is
 * not one of the caller's is refused.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

public class TelPaths implements StandInServer.Paths {

	/** The fields of a contact (TelContactItem sent, TelContactDTO given back). */
	private static final String[] CONTACT = { "contactName", "phoneNumber", "jobTitle", "company", "department" };

	@Override
	public void register(StandInServer s) {
		s.on("/sc/tel/addTelContacts", this::addTelContacts);
		s.on("/sc/tel/getTelContactList", this::getTelContactList);
		s.on("/sc/tel/getContactBackupList", this::getContactBackupList);
		s.on("/sc/tel/deleteContactBackup", this::deleteContactBackup);
	}

	/** The caller's backups, oldest first. */
	private static List<ObjectNode> backups(Request r) {
		return r.store.telBackups.computeIfAbsent(r.user.userId, k -> new ArrayList<ObjectNode>());
	}

	/** The caller's backup of that id; the latest for 0; null when there is none. */
	private static ObjectNode backup(Request r, long backupId) {
		List<ObjectNode> list = backups(r);
		synchronized (list) {
			if (backupId == 0) {
				return list.isEmpty() ? null : list.get(list.size() - 1);
			}
			for (ObjectNode b : list) {
				if (b.get("backupId").asLong() == backupId) {
					return b;
				}
			}
			return null;
		}
	}

	/** AddTelContactsParam {contacts, phoneModel}: a new backup; the reply is its id. */
	Reply addTelContacts(Request r) {
		JsonNode contacts = r.body == null ? null : r.body.get("contacts");
		if (contacts == null || !contacts.isArray()) {
			return Reply.error("error500");
		}
		ArrayNode list = Store.MAPPER.createArrayNode();
		for (JsonNode c : contacts) {
			ObjectNode o = list.addObject();
			for (String f : CONTACT) {
				Store.putIf(o, f, c.path(f).isNull() || c.path(f).isMissingNode() ? null : c.path(f).asText());
			}
		}
		ObjectNode b = Store.MAPPER.createObjectNode();
		long id = r.store.nextId();
		b.put("backupId", id);
		Store.putIf(b, "phoneModel", r.str("phoneModel"));
		b.put("backupTime", System.currentTimeMillis());
		b.put("contactList", list);
		List<ObjectNode> mine = backups(r);
		synchronized (mine) {
			mine.add(b);
		}
		return Reply.text(String.valueOf(id));
	}

	/** BackupParam {backupId}: TelContactsDTO {contactList, backupTime}; no backup at all gives an empty list. */
	Reply getTelContactList(Request r) {
		long backupId = r.num("backupId", 0);
		ObjectNode b = backup(r, backupId);
		ObjectNode reply = Store.MAPPER.createObjectNode();
		if (b == null) {
			if (backupId != 0) {
				return Reply.error("errorNoPermission");
			}
			reply.putArray("contactList");
			return Reply.json(reply);
		}
		reply.put("contactList", b.get("contactList"));
		reply.put("backupTime", b.get("backupTime").asLong());
		return Reply.json(reply);
	}

	/** PageQueryParam {skipResults, maxResults (0: all)}: ContactBackupsDTO {backups, resultCount}, newest first. */
	Reply getContactBackupList(Request r) {
		List<ObjectNode> mine = backups(r);
		List<ObjectNode> newest;
		synchronized (mine) {
			newest = new ArrayList<ObjectNode>(mine);
		}
		Collections.reverse(newest);
		long skip = Math.max(0, r.num("skipResults", 0));
		long max = r.num("maxResults", 0);
		ObjectNode reply = Store.MAPPER.createObjectNode();
		ArrayNode rows = reply.putArray("backups");
		for (int i = (int) Math.min(skip, newest.size()); i < newest.size() && (max <= 0 || rows.size() < max); i++) {
			ObjectNode b = newest.get(i);
			ObjectNode row = rows.addObject();
			row.put("backupId", b.get("backupId").asLong());
			Store.putIf(row, "phoneModel", b.has("phoneModel") ? b.get("phoneModel").asText() : null);
			row.put("contactCount", b.get("contactList").size());
			row.put("backupTime", b.get("backupTime").asLong());
		}
		reply.put("resultCount", newest.size());
		return Reply.json(reply);
	}

	/** BackupParam {backupId}: removes that backup of the caller. */
	Reply deleteContactBackup(Request r) {
		long backupId = r.num("backupId", 0);
		ObjectNode b = backupId == 0 ? null : backup(r, backupId);
		if (b == null) {
			return Reply.error("errorNoPermission");
		}
		List<ObjectNode> mine = backups(r);
		synchronized (mine) {
			mine.remove(b);
		}
		return Reply.text(String.valueOf(backupId));
	}
}
