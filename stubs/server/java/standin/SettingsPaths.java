/*
 * Test stand-in for the app's server: the paths of the tools and settings pages. The mobile data
 * traffic of a number (/sc/unicom/queryTraffic: the carrier's packages of that number, which the
 * stand-in holds as plan() put them, each answered with its total, used and remaining amounts in KB
 * and in MB); feedback (/pub/log/feedback: kept in order, with who sent it); moving another
 * account's data into one's own (/sc/user/copy: checked as a login of that account is; its folders
 * and files are copied into the caller's personal disk, DiskPaths' model, at the same places, a
 * folder of the same name taken as it is; refused, with nothing copied, when a file's name is
 * already used there or the caller's disk has no room). The state is one Settings per Store
 * (SettingsPaths.of(store)).
 */
package standin;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

public class SettingsPaths implements StandInServer.Paths {

	/** One data package of a mobile number: its name, start date (yyyyMMdd), size and use in KB. */
	public static class Package {
		public String name;
		public String start;
		public long totalKB;
		public long usedKB;
	}

	/** One feedback as it came. */
	public static class Feedback {
		public Long userId;
		public long entId;
		public String agent;
		public String content;
		public long time;
	}

	public static class Settings {
		/** mobile number → its data packages. */
		public final Map<String, List<Package>> traffic = new ConcurrentHashMap<>();
		public final List<Feedback> feedback = new CopyOnWriteArrayList<>();
	}

	private static final Map<Store, Settings> ALL = Collections.synchronizedMap(new WeakHashMap<Store, Settings>());

	public static Settings of(Store store) {
		synchronized (ALL) {
			return ALL.computeIfAbsent(store, k -> new Settings());
		}
	}

	@Override
	public void register(StandInServer s) {
		s.on("/sc/unicom/queryTraffic", this::queryTraffic);
		s.on("/pub/log/feedback", this::feedback);
		s.on("/sc/user/copy", this::copy);
	}

	/** MobileParam{mobile}: state "1" and one item per package of the number; state "0" for a number with none. */
	Reply queryTraffic(Request r) {
		List<Package> packages = of(r.store).traffic.get(String.valueOf(r.str("mobile")).trim());
		ObjectNode reply = Store.MAPPER.createObjectNode();
		if (packages == null || packages.isEmpty()) {
			reply.put("state", "0");
			return Reply.json(reply);
		}
		reply.put("state", "1");
		ArrayNode data = reply.putArray("data");
		for (Package p : packages) {
			long left = Math.max(0, p.totalKB - p.usedKB);
			ObjectNode n = data.addObject();
			n.put("traficname", p.name);
			n.put("type", "data");
			n.put("statime", p.start);
			n.put("step_unit", "KB");
			n.put("total", String.valueOf(p.totalKB));
			n.put("useage", String.valueOf(p.usedKB));
			n.put("surplus", String.valueOf(left));
			n.put("totalm", mb(p.totalKB));
			n.put("useagem", mb(p.usedKB));
			n.put("surplusm", mb(left));
		}
		return Reply.json(reply);
	}

	private static String mb(long kb) {
		return String.format(Locale.ROOT, "%.2f", kb / 1024.0);
	}

	/** FeedbackParam{entId, userId, agent, content}: kept with the caller, when logged in. */
	Reply feedback(Request r) {
		Feedback f = new Feedback();
		f.userId = r.user == null ? null : r.user.userId;
		f.entId = r.num("entId", 0);
		f.agent = r.str("agent");
		f.content = r.str("content");
		f.time = System.currentTimeMillis();
		of(r.store).feedback.add(f);
		return Reply.text("true");
	}

	/** CopyUserParam{userName, password coded, nonce, hashKey (as a login's), entId, userId}: the caller's own. */
	Reply copy(Request r) throws Exception {
		Store.User to = r.user;
		if (r.num("userId", -1) != to.userId) {
			return Reply.error("errorNoPermission");
		}
		String userName = r.str("userName");
		Store.User from = r.store.userByName(userName);
		if (from == null) {
			return Reply.error("errorWrongAccount");
		}
		String nonce = r.str("nonce");
		if (nonce == null || !Store.sha256(userName + from.sha() + nonce).equalsIgnoreCase(String.valueOf(r.str("hashKey")))) {
			return Reply.error("errorWrongPWD");
		}
		if (from.locked) {
			return Reply.error("errorUserLocked");
		}
		DiskPaths.Disk d = DiskPaths.of(r.store);
		d.ensureRoot(from);
		d.ensureRoot(to);
		synchronized (d) {
			long size = 0;
			for (DiskPaths.DiskFile f : d.liveFiles(from.userId)) {
				size += f.size;
			}
			if (d.usedSize(to.userId) + size > to.diskSize * 1024) {
				return Reply.error("errorNoSpace");
			}
			String clash = clash(d, from, null, to, null);
			if (clash != null) {
				return Reply.error(clash);
			}
			copy(d, from, null, to, null);
		}
		return Reply.text("true");
	}

	/**
	 * The refusal a copy of the folder's content meets in the target folder (the root: null), or
	 * null; a folder about to be made holds nothing yet.
	 */
	private static String clash(DiskPaths.Disk d, Store.User from, Long folderId, Store.User to, Long target) {
		for (DiskPaths.Folder f : d.foldersIn(from.userId, folderId)) {
			DiskPaths.Folder same = sameFolder(d, to, target, f.name);
			if (same == null && d.nameUsed(to.userId, target, f.name, null)) {
				return "errorSameFolder";
			}
			String c = same == null ? null : clash(d, from, f.folderId, to, same.folderId);
			if (c != null) {
				return c;
			}
		}
		for (DiskPaths.DiskFile f : d.filesIn(from.userId, folderId)) {
			if (d.nameUsed(to.userId, target, f.name, null)) {
				return "errorSameFile";
			}
		}
		return null;
	}

	private static void copy(DiskPaths.Disk d, Store.User from, Long folderId, Store.User to, Long target) throws Exception {
		for (DiskPaths.Folder f : d.foldersIn(from.userId, folderId)) {
			DiskPaths.Folder same = sameFolder(d, to, target, f.name);
			copy(d, from, f.folderId, to, (same != null ? same : d.newFolder(to, target, f.name)).folderId);
		}
		for (DiskPaths.DiskFile f : d.filesIn(from.userId, folderId)) {
			File content = File.createTempFile("copy", ".part", d.store.tempDir);
			Files.copy(f.content.toPath(), content.toPath(), StandardCopyOption.REPLACE_EXISTING);
			d.addFile(to, target, f.name, content, f.md5);
		}
	}

	private static DiskPaths.Folder sameFolder(DiskPaths.Disk d, Store.User u, Long parentId, String name) {
		for (DiskPaths.Folder f : d.foldersIn(u.userId, parentId)) {
			if (f.name.equalsIgnoreCase(name)) {
				return f;
			}
		}
		return null;
	}

	/** The carrier gives the number a data package of that size, already used by usedKB. */
	public static void plan(StandInServer s, String mobile, String name, long totalKB, long usedKB) {
		Package p = new Package();
		p.name = name;
		p.start = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
		p.totalKB = totalKB;
		p.usedKB = usedKB;
		of(s.store).traffic.computeIfAbsent(mobile, k -> new CopyOnWriteArrayList<>()).add(p);
	}
}
