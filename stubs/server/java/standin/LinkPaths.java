/*
 * Test stand-in for the app's server: share links, personal (/sc/personalLink/*) and enterprise
 * (/sc/shareLink/*). A link belongs to one file or folder; creating one for an item that has one
 * gives that link again. A link holds its code (the share page is /os/share.html?lc=<code>), a
 * password, a download limit and an expiry. Personal links are their owner's; enterprise links
 * need the share permission of the folder (EntDiskPaths). The listings of both disks show an
 * item's link id.
 *
 * Personal files: until the personal disk's stand-in (DiskPaths) is joined, a minimal personal
 * disk lives here (Personal: folders and files per user, content in the temp folder) with the one
 * path that browses it, /sc/disk/getPagedPersonalFilesByFolder, for personal links and for copying
 * personal files to the enterprise disk.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

public class LinkPaths implements StandInServer.Paths {

	public static class Link {
		public long linkId;
		public String linkCode;
		public boolean personal;
		public long userId;
		public long entId;
		public Long fileId;
		public Long folderId;
		public String password;
		public Integer maxDownload;
		public Long expirationTime;
	}

	public static class PersonalFolder {
		public long folderId;
		public long userId;
		/** Null for a folder in the root. */
		public Long parentId;
		public String name;
		public long createTime = System.currentTimeMillis();
	}

	public static class PersonalFile {
		public long fileId;
		public long userId;
		public long entId;
		/** Null for a file in the root. */
		public Long folderId;
		public String name;
		public String guid;
		public long size;
		public File content;
		public long createTime = System.currentTimeMillis();
		public long updateTime = createTime;
	}

	/** The minimal personal disk of one store (see the top of this file). */
	public static class Personal {
		final Store store;
		public final Map<Long, PersonalFolder> folders = new LinkedHashMap<>();
		public final Map<Long, PersonalFile> files = new LinkedHashMap<>();

		Personal(Store store) {
			this.store = store;
		}

		public static Personal of(Store store) {
			synchronized (PERSONAL) {
				return PERSONAL.computeIfAbsent(store, Personal::new);
			}
		}

		public synchronized PersonalFolder addFolder(long userId, Long parentId, String name) {
			PersonalFolder f = new PersonalFolder();
			f.folderId = store.nextId();
			f.userId = userId;
			f.parentId = parentId;
			f.name = name;
			folders.put(f.folderId, f);
			return f;
		}

		public synchronized PersonalFile addFile(long userId, Long folderId, String name, byte[] data) {
			PersonalFile f = new PersonalFile();
			f.fileId = store.nextId();
			f.userId = userId;
			f.entId = store.user(userId).entId;
			f.folderId = folderId;
			f.name = name;
			f.guid = EntDiskPaths.newGuid(name);
			f.size = data.length;
			File dir = new File(store.tempDir, "personal");
			dir.mkdirs();
			f.content = new File(dir, f.guid);
			try {
				Files.write(f.content.toPath(), data);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			files.put(f.fileId, f);
			return f;
		}

		String path(Long folderId) {
			List<String> names = new ArrayList<>();
			for (PersonalFolder x = folderId == null ? null : folders.get(folderId); x != null; x = x.parentId == null
					? null : folders.get(x.parentId)) {
				names.add(x.name);
			}
			Collections.reverse(names);
			return "/" + String.join("/", names);
		}

		ObjectNode toJson(PersonalFolder f) {
			ObjectNode n = Store.MAPPER.createObjectNode();
			n.put("folderId", f.folderId);
			Store.putIf(n, "parentId", f.parentId);
			n.put("userId", f.userId);
			n.put("name", f.name);
			n.put("path", path(f.parentId));
			n.put("createTime", f.createTime);
			n.put("updateTime", f.createTime);
			Store.putIf(n, "shareLinkId", linkIdOf(store, true, null, f.folderId));
			return n;
		}

		ObjectNode toJson(PersonalFile f) {
			ObjectNode n = Store.MAPPER.createObjectNode();
			n.put("fileId", f.fileId);
			n.put("entId", f.entId);
			n.put("userId", f.userId);
			Store.putIf(n, "folderId", f.folderId);
			n.put("guid", f.guid);
			n.put("name", f.name);
			n.put("size", f.size);
			n.put("path", path(f.folderId));
			n.put("type", "onlinedisk");
			n.put("createTime", f.createTime);
			n.put("updateTime", f.updateTime);
			Store.putIf(n, "shareLinkId", linkIdOf(store, true, f.fileId, null));
			return n;
		}
	}

	private static final Map<Store, Personal> PERSONAL = new WeakHashMap<>();
	private static final Map<Store, Map<Long, Link>> LINKS = new WeakHashMap<>();
	private static final SecureRandom RANDOM = new SecureRandom();

	/** The links of a store, by id. */
	public static Map<Long, Link> links(Store store) {
		synchronized (LINKS) {
			return LINKS.computeIfAbsent(store, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
		}
	}

	/** The link of a file or folder (personal or enterprise), or null. */
	public static Link linkOf(Store store, boolean personal, Long fileId, Long folderId) {
		Map<Long, Link> links = links(store);
		synchronized (links) {
			for (Link l : links.values()) {
				if (l.personal == personal && Objects.equals(l.fileId, fileId) && Objects.equals(l.folderId, folderId)) {
					return l;
				}
			}
		}
		return null;
	}

	static Long linkIdOf(Store store, boolean personal, Long fileId, Long folderId) {
		Link l = linkOf(store, personal, fileId, folderId);
		return l == null ? null : l.linkId;
	}

	static void dropLinks(Store store, boolean personal, Long fileId, Long folderId) {
		Link l = linkOf(store, personal, fileId, folderId);
		if (l != null) {
			links(store).remove(l.linkId);
		}
	}

	@Override
	public void register(StandInServer s) {
		s.on("/sc/disk/getPagedPersonalFilesByFolder", this::personalList);
		s.on("/sc/personalLink/createPersonalFileLink", r -> createPersonal(r, true));
		s.on("/sc/personalLink/createPersonalFolderLink", r -> createPersonal(r, false));
		s.on("/sc/personalLink/getPersonalLinkByLinkId", r -> get(r, true));
		s.on("/sc/personalLink/updatePersonalLink", r -> update(r, true));
		s.on("/sc/personalLink/deletePersonalLinks", r -> delete(r, true));
		s.on("/sc/personalLink/getLinkPersonalFolderAndFile", this::personalLinked);
		s.on("/sc/shareLink/createEntFileLink", r -> createEnt(r, true));
		s.on("/sc/shareLink/createEntFolderLink", r -> createEnt(r, false));
		s.on("/sc/shareLink/getLinkByLinkId", r -> get(r, false));
		s.on("/sc/shareLink/updateLink", r -> update(r, false));
		s.on("/sc/shareLink/deleteLinks", r -> delete(r, false));
	}

	/** PageFileQueryParam {folderId (null or -1: the root), skipResults, maxResults (0: all)}. */
	Reply personalList(Request r) {
		Personal p = Personal.of(r.store);
		synchronized (p) {
			Long folderId = EntDiskPaths.folderId(r.body, "folderId");
			if (folderId != null) {
				PersonalFolder f = p.folders.get(folderId);
				if (f == null) {
					return Reply.error("errorFolderDeleted");
				}
				if (f.userId != r.user.userId) {
					return Reply.error("errorNoPermission");
				}
			}
			List<ObjectNode> folders = new ArrayList<>();
			for (PersonalFolder f : p.folders.values()) {
				if (f.userId == r.user.userId && Objects.equals(f.parentId, folderId)) {
					folders.add(p.toJson(f));
				}
			}
			List<ObjectNode> files = new ArrayList<>();
			for (PersonalFile f : p.files.values()) {
				if (f.userId == r.user.userId && Objects.equals(f.folderId, folderId)) {
					files.add(p.toJson(f));
				}
			}
			int skip = (int) Math.max(0, r.num("skipResults", 0));
			int max = (int) r.num("maxResults", 0);
			ArrayNode forderList = Store.MAPPER.createArrayNode();
			ArrayNode fileList = Store.MAPPER.createArrayNode();
			int total = folders.size() + files.size();
			for (int i = skip; i < total && (max <= 0 || i < skip + max); i++) {
				if (i < folders.size()) {
					forderList.add(folders.get(i));
				} else {
					fileList.add(files.get(i - folders.size()));
				}
			}
			ObjectNode reply = Store.MAPPER.createObjectNode();
			reply.put("forderList", forderList);
			reply.put("fileList", fileList);
			reply.put("count", total);
			return Reply.json(reply);
		}
	}

	private static Link newLink(Request r, boolean personal, Long fileId, Long folderId) {
		return add(r.store, personal, r.user, fileId, folderId);
	}

	/** A new link of the user's for the item (no checks): for the paths and for setting up a test. */
	public static Link add(Store store, boolean personal, Store.User user, Long fileId, Long folderId) {
		Link l = new Link();
		l.linkId = store.nextId();
		StringBuilder code = new StringBuilder();
		String chars = "abcdefghijkmnpqrstuvwxyz23456789";
		for (int i = 0; i < 8; i++) {
			code.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		l.linkCode = code.toString();
		l.personal = personal;
		l.userId = user.userId;
		l.entId = user.entId;
		l.fileId = fileId;
		l.folderId = folderId;
		links(store).put(l.linkId, l);
		return l;
	}

	/** LinkDTO. */
	static ObjectNode toJson(Link l) {
		ObjectNode n = Store.MAPPER.createObjectNode();
		n.put("linkId", l.linkId);
		n.put("linkCode", l.linkCode);
		Store.putIf(n, "password", l.password);
		Store.putIf(n, "maxDownload", l.maxDownload);
		Store.putIf(n, "expirationTime", l.expirationTime);
		return n;
	}

	/** CreateFileLinkParam {fileId} or CreateFolderLinkParam {folderId} of the caller's own item. */
	Reply createPersonal(Request r, boolean file) {
		if (!r.user.personalLinkEnabled) {
			return Reply.error("errorNoPermission");
		}
		Personal p = Personal.of(r.store);
		synchronized (p) {
			Long id = EntDiskPaths.id(r.body, file ? "fileId" : "folderId");
			Long owner = null;
			if (file && id != null && p.files.containsKey(id)) {
				owner = p.files.get(id).userId;
			} else if (!file && id != null && p.folders.containsKey(id)) {
				owner = p.folders.get(id).userId;
			}
			if (owner == null) {
				return Reply.error(file ? "errorFileDeleted" : "errorFolderDeleted");
			}
			if (owner != r.user.userId) {
				return Reply.error("errorNoPermission");
			}
			Link l = linkOf(r.store, true, file ? id : null, file ? null : id);
			if (l == null) {
				l = newLink(r, true, file ? id : null, file ? null : id);
			}
			return Reply.json(toJson(l));
		}
	}

	/** The same for an enterprise file or folder: the share permission of the folder. */
	Reply createEnt(Request r, boolean file) {
		EntDiskPaths.Disk d = EntDiskPaths.Disk.of(r.store);
		synchronized (d) {
			Long id = EntDiskPaths.id(r.body, file ? "fileId" : "folderId");
			EntDiskPaths.Folder where;
			String name;
			if (file) {
				EntDiskPaths.EntFile f = id == null ? null : d.files.get(id);
				if (f == null || f.entId != r.user.entId || d.gone(f)) {
					return Reply.error("errorFileDeleted");
				}
				where = d.folders.get(f.folderId);
				name = f.name;
			} else {
				where = d.folder(id);
				if (where == null || where.entId != r.user.entId || d.gone(where)) {
					return Reply.error("errorFolderDeleted");
				}
				name = where.name;
			}
			if (!d.perm(r.user, where).canShare()) {
				return Reply.error("errorNoPermission");
			}
			Link l = linkOf(r.store, false, file ? id : null, file ? null : id);
			if (l == null) {
				l = newLink(r, false, file ? id : null, file ? null : id);
				d.record(r.user, "ShareFile", file ? id : null, file ? where.folderId : id,
						file ? where.folderId : where.parentId, name);
			}
			return Reply.json(toJson(l));
		}
	}

	/** May the user change the link: the owner of a personal one; share permission for an enterprise one. */
	private static boolean mayChange(Request r, Link l) {
		if (l.personal) {
			return l.userId == r.user.userId;
		}
		if (l.entId != r.user.entId) {
			return false;
		}
		EntDiskPaths.Disk d = EntDiskPaths.Disk.of(r.store);
		synchronized (d) {
			EntDiskPaths.Folder where = l.fileId != null ? d.folder(d.files.get(l.fileId).folderId) : d.folder(l.folderId);
			return d.perm(r.user, where).canShare();
		}
	}

	/** ShareLinkParam {linkId}. */
	Reply get(Request r, boolean personal) {
		Link l = links(r.store).get(r.num("linkId", -1));
		if (l == null || l.personal != personal) {
			return Reply.error("errorFileNotFound");
		}
		if (personal ? l.userId != r.user.userId : l.entId != r.user.entId) {
			return Reply.error("errorNoPermission");
		}
		return Reply.json(toJson(l));
	}

	/** UpdateShareLinkParam {linkId, password (none: no password), maxDownload, expirationTime}. */
	Reply update(Request r, boolean personal) {
		Link l = links(r.store).get(r.num("linkId", -1));
		if (l == null || l.personal != personal) {
			return Reply.error("errorFileNotFound");
		}
		if (!mayChange(r, l)) {
			return Reply.error("errorNoPermission");
		}
		String password = r.str("password");
		l.password = password == null || password.isEmpty() ? null : password;
		Long maxDownload = EntDiskPaths.id(r.body, "maxDownload");
		l.maxDownload = maxDownload == null ? null : maxDownload.intValue();
		l.expirationTime = EntDiskPaths.id(r.body, "expirationTime");
		return EntDiskPaths.OK;
	}

	/** ShareLinkIdsParam {linkIds}: all of them, or none if one may not be deleted. */
	Reply delete(Request r, boolean personal) {
		List<Link> links = new ArrayList<>();
		for (long id : EntDiskPaths.ids(r.body, "linkIds")) {
			Link l = links(r.store).get(id);
			if (l == null || l.personal != personal) {
				return Reply.error("errorFileNotFound");
			}
			if (!mayChange(r, l)) {
				return Reply.error("errorNoPermission");
			}
			links.add(l);
		}
		for (Link l : links) {
			links(r.store).remove(l.linkId);
		}
		return EntDiskPaths.OK;
	}

	/** The caller's personal files and folders that have a link ("My shares"), as PersonalFolderAndFileDTO. */
	Reply personalLinked(Request r) {
		Personal p = Personal.of(r.store);
		synchronized (p) {
			ArrayNode folders = Store.MAPPER.createArrayNode();
			ArrayNode files = Store.MAPPER.createArrayNode();
			List<Link> links;
			synchronized (links(r.store)) {
				links = new ArrayList<>(links(r.store).values());
			}
			for (Link l : links) {
				if (!l.personal || l.userId != r.user.userId) {
					continue;
				}
				if (l.fileId != null && p.files.containsKey(l.fileId)) {
					files.add(p.toJson(p.files.get(l.fileId)));
				} else if (l.folderId != null && p.folders.containsKey(l.folderId)) {
					folders.add(p.toJson(p.folders.get(l.folderId)));
				}
			}
			ObjectNode reply = Store.MAPPER.createObjectNode();
			reply.put("forderList", folders);
			reply.put("fileList", files);
			reply.put("count", folders.size() + files.size());
			return Reply.json(reply);
		}
	}
}
