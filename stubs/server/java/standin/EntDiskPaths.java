/*
 * Test stand-in for the app's server: the enterprise disk. Its Disk holds, per store, the
 * enterprise folders and files (content in the store's temp folder), their versions, the folder
 * permissions per user (inherited by subfolders; an administrator manages everything), the
 * recycle bin, favourites, reminders and the history of changes, which is recorded as the changes
 * happen. Root folders and their permissions come from the seed ("entDisk"); users can't create
 * them. The paths: browse, get a file or folder and its parent folders, create a folder, rename,
 * delete to the recycle bin, move, copy (/os/fm/entdisk/copy, also from the personal disk),
 * search, the recycle bin (list, restore, delete for good, empty), favourites, reminders and the
 * history. Refusals are the texts the app's ErrorCenter maps. Share links are in LinkPaths.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

public class EntDiskPaths implements StandInServer.Paths {

	/** What a user may do in a folder (the app's PermissionDTO). */
	public static class Perm {
		public boolean read, write, delete, upload, download, share, local, manage;

		boolean any() {
			return read || write || delete || upload || download || share || local || manage;
		}

		boolean canRead() {
			return read || write || local || manage;
		}

		boolean canWrite() {
			return write || manage;
		}

		boolean canCreate() {
			return upload || write || manage;
		}

		boolean canDelete() {
			return delete || manage;
		}

		boolean canShare() {
			return share || manage;
		}

		ObjectNode toJson() {
			ObjectNode n = Store.MAPPER.createObjectNode();
			n.put("read", read);
			n.put("write", write);
			n.put("delete", delete);
			n.put("upload", upload);
			n.put("download", download);
			n.put("share", share);
			n.put("local", local);
			n.put("manage", manage);
			return n;
		}
	}

	static final Perm NONE = new Perm();
	static final Perm MANAGE = new Perm();
	static {
		MANAGE.manage = true;
	}

	public static class Folder {
		public long folderId;
		public long entId;
		/** Null for a folder in the root. */
		public Long parentId;
		public String name;
		public long createUserId;
		public long createTime = System.currentTimeMillis();
		public long updateTime = createTime;
		public long version = 1;
		/** Set while the folder is in the recycle bin. */
		public Long deletedTime;
		public Long deletedBy;
		/** By user id, or "*" for every user of the enterprise; subfolders inherit them. */
		public Map<String, Perm> permissions = new HashMap<>();
	}

	public static class EntFile {
		public long fileId;
		public long entId;
		public long folderId;
		public String name;
		/** A new id ending with the name's extension, as the app derives the file type from it. */
		public String guid;
		public long size;
		public long createUserId;
		public long createTime = System.currentTimeMillis();
		public long updateTime = createTime;
		public long version = 1;
		public Long deletedTime;
		public Long deletedBy;
		public File content;
	}

	/** One change, as the history (EntDiskHistoryDTO) shows it. */
	public static class History {
		public long entId;
		public Long fileId;
		public Long folderId;
		public Long parentId;
		public String name;
		public String operation;
		public String userName;
		public long updateTime;
	}

	/** The enterprise disk of one store. */
	public static class Disk {
		final Store store;
		public final Map<Long, Folder> folders = new LinkedHashMap<>();
		public final Map<Long, EntFile> files = new LinkedHashMap<>();
		public final List<History> history = new ArrayList<>();
		/** userId → favourite file ids. */
		public final Map<Long, Set<Long>> favorites = new HashMap<>();
		/** userId → reminded file ids, and folder ids. */
		public final Map<Long, Set<Long>> remindFiles = new HashMap<>();
		public final Map<Long, Set<Long>> remindFolders = new HashMap<>();
		final File dir;

		Disk(Store store) {
			this.store = store;
			dir = new File(store.tempDir, "entdisk");
			dir.mkdirs();
		}

		/** The disk of the store, made (with the seed's "entDisk" part) on first use. */
		public static synchronized Disk of(Store store) {
			Disk d = DISKS.get(store);
			if (d == null) {
				d = new Disk(store);
				DISKS.put(store, d);
				try {
					d.load(Store.MAPPER.readTree(new File(Store.SEED)).path("entDisk"));
				} catch (IOException e) {
					throw new IllegalStateException("cannot read seed " + Store.SEED, e);
				}
			}
			return d;
		}

		void load(JsonNode seed) throws IOException {
			for (JsonNode n : seed.path("folders")) {
				Folder f = new Folder();
				f.folderId = n.path("folderId").asLong();
				f.entId = n.path("entId").asLong();
				f.parentId = id(n, "parentId");
				f.name = n.path("name").asText();
				f.createUserId = n.path("createUserId").asLong();
				Iterator<Map.Entry<String, JsonNode>> it = n.path("permissions").getFields();
				while (it.hasNext()) {
					Map.Entry<String, JsonNode> p = it.next();
					f.permissions.put(p.getKey(), Store.MAPPER.readValue(p.getValue(), Perm.class));
				}
				folders.put(f.folderId, f);
				bump(f.folderId);
			}
			for (JsonNode n : seed.path("files")) {
				EntFile f = addFile(n.path("folderId").asLong(), n.path("name").asText(),
						n.path("text").asText().getBytes(StandardCharsets.UTF_8), n.path("createUserId").asLong());
				files.remove(f.fileId);
				f.fileId = n.path("fileId").asLong();
				files.put(f.fileId, f);
				bump(f.fileId);
			}
		}

		private void bump(long id) {
			while (store.nextId() < id) {
				// ids given out later start above the seed's
			}
		}

		public Folder folder(Long id) {
			return id == null ? null : folders.get(id);
		}

		/** A new folder (no checks): for the paths and for setting up a test. */
		public synchronized Folder addFolder(Long parentId, String name, long userId) {
			Folder f = new Folder();
			f.folderId = store.nextId();
			f.entId = store.user(userId).entId;
			f.parentId = parentId;
			f.name = name;
			f.createUserId = userId;
			folders.put(f.folderId, f);
			return f;
		}

		/** A new file with the given content (no checks): for the paths and for setting up a test. */
		public synchronized EntFile addFile(long folderId, String name, byte[] data, long userId) {
			EntFile f = new EntFile();
			f.fileId = store.nextId();
			f.entId = folders.get(folderId).entId;
			f.folderId = folderId;
			f.name = name;
			f.guid = newGuid(name);
			f.createUserId = userId;
			f.size = data.length;
			f.content = new File(dir, f.guid);
			try {
				Files.write(f.content.toPath(), data);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			files.put(f.fileId, f);
			return f;
		}

		/** Bytes of all the enterprise's files, the recycle bin's included (its shareDiskUsed is in KB). */
		public synchronized long usedSize(long entId) {
			long used = 0;
			for (EntFile f : files.values()) {
				if (f.entId == entId) {
					used += f.size;
				}
			}
			return used;
		}

		/** The folder's subfolders and files now, not in the bin. */
		public synchronized List<String> names(Long folderId) {
			List<String> names = new ArrayList<>();
			for (Folder f : folders.values()) {
				if (f.deletedTime == null && java.util.Objects.equals(f.parentId, folderId)) {
					names.add(f.name);
				}
			}
			for (EntFile f : files.values()) {
				if (f.deletedTime == null && folderId != null && f.folderId == folderId) {
					names.add(f.name);
				}
			}
			return names;
		}

		/** What the user may do in the folder (null: the root, which only an administrator manages). */
		public Perm perm(Store.User u, Folder f) {
			if (u.userType == 2) {
				return MANAGE;
			}
			for (Folder x = f; x != null; x = folder(x.parentId)) {
				Perm p = x.permissions.get(String.valueOf(u.userId));
				if (p == null) {
					p = x.permissions.get("*");
				}
				if (p != null) {
					return p;
				}
			}
			return NONE;
		}

		/** True when the folder or one above it is in the recycle bin (or gone). */
		boolean gone(Folder f) {
			for (Folder x = f; x != null; x = folder(x.parentId)) {
				if (x.deletedTime != null) {
					return true;
				}
				if (x.parentId != null && folder(x.parentId) == null) {
					return true;
				}
			}
			return false;
		}

		boolean gone(EntFile f) {
			return f.deletedTime != null || gone(folders.get(f.folderId));
		}

		/** "/a/b" for folder b in a. */
		String path(Folder f) {
			List<String> names = new ArrayList<>();
			for (Folder x = f; x != null; x = folder(x.parentId)) {
				names.add(x.name);
			}
			Collections.reverse(names);
			return "/" + String.join("/", names);
		}

		boolean nameTaken(Long folderId, String name, Object except) {
			for (Folder f : folders.values()) {
				if (f != except && f.deletedTime == null && java.util.Objects.equals(f.parentId, folderId)
						&& f.name.equalsIgnoreCase(name)) {
					return true;
				}
			}
			for (EntFile f : files.values()) {
				if (f != except && f.deletedTime == null && folderId != null && f.folderId == folderId
						&& f.name.equalsIgnoreCase(name)) {
					return true;
				}
			}
			return false;
		}

		/** True when f is the folder a or lies below it. */
		boolean within(Folder f, Folder a) {
			for (Folder x = f; x != null; x = folder(x.parentId)) {
				if (x == a) {
					return true;
				}
			}
			return false;
		}

		/** A change in the history: recorded by the paths as they happen, and for setting up a test. */
		public synchronized void record(Store.User u, String operation, Long fileId, Long folderId, Long parentId, String name) {
			History h = new History();
			h.entId = u.entId;
			h.fileId = fileId;
			h.folderId = folderId;
			h.parentId = parentId;
			h.name = name;
			h.operation = operation;
			h.userName = u.realName != null ? u.realName : u.userName;
			h.updateTime = System.currentTimeMillis();
			history.add(h);
		}

		void record(Store.User u, String operation, EntFile f) {
			record(u, operation, f.fileId, f.folderId, f.folderId, f.name);
		}

		void record(Store.User u, String operation, Folder f) {
			record(u, operation, null, f.folderId, f.parentId, f.name);
		}

		public ObjectNode toJson(Folder f, Store.User u) {
			ObjectNode n = Store.MAPPER.createObjectNode();
			n.put("folderId", f.folderId);
			Store.putIf(n, "parentId", f.parentId);
			n.put("name", f.name);
			n.put("path", path(f));
			n.put("entId", f.entId);
			n.put("version", f.version);
			n.put("createUserId", f.createUserId);
			n.put("createTime", f.createTime);
			n.put("updateTime", f.updateTime);
			n.put("remind", set(remindFolders, u.userId).contains(f.folderId));
			Store.putIf(n, "shareLinkId", LinkPaths.linkIdOf(store, false, null, f.folderId));
			n.put("permissionDTO", perm(u, f).toJson());
			return n;
		}

		public ObjectNode toJson(EntFile f, Store.User u) {
			Folder parent = folders.get(f.folderId);
			ObjectNode n = Store.MAPPER.createObjectNode();
			n.put("fileId", f.fileId);
			n.put("entId", f.entId);
			n.put("userId", f.createUserId);
			n.put("folderId", f.folderId);
			n.put("guid", f.guid);
			n.put("name", f.name);
			n.put("size", DiskPaths.kb(f.size));
			n.put("path", parent == null ? "/" : path(parent));
			n.put("type", "sharedisk");
			n.put("createTime", f.createTime);
			n.put("updateTime", f.updateTime);
			n.put("version", f.version);
			n.put("createUserId", f.createUserId);
			n.put("favorite", set(favorites, u.userId).contains(f.fileId));
			n.put("remind", set(remindFiles, u.userId).contains(f.fileId));
			Store.putIf(n, "shareLinkId", LinkPaths.linkIdOf(store, false, f.fileId, null));
			n.put("permissionDTO", perm(u, parent).toJson());
			return n;
		}

		byte[] read(EntFile f) throws IOException {
			return Files.readAllBytes(f.content.toPath());
		}

		void purge(EntFile f) {
			files.remove(f.fileId);
			f.content.delete();
			for (Set<Long> s : favorites.values()) {
				s.remove(f.fileId);
			}
			for (Set<Long> s : remindFiles.values()) {
				s.remove(f.fileId);
			}
			LinkPaths.dropLinks(store, false, f.fileId, null);
		}

		void purge(Folder f) {
			for (Folder c : new ArrayList<>(folders.values())) {
				if (java.util.Objects.equals(c.parentId, f.folderId)) {
					purge(c);
				}
			}
			for (EntFile c : new ArrayList<>(files.values())) {
				if (c.folderId == f.folderId) {
					purge(c);
				}
			}
			folders.remove(f.folderId);
			for (Set<Long> s : remindFolders.values()) {
				s.remove(f.folderId);
			}
			LinkPaths.dropLinks(store, false, null, f.folderId);
		}
	}

	private static final Map<Store, Disk> DISKS = new WeakHashMap<>();

	static Set<Long> set(Map<Long, Set<Long>> m, long userId) {
		return m.computeIfAbsent(userId, k -> new HashSet<>());
	}

	static String newGuid(String name) {
		int dot = name.lastIndexOf('.');
		String ext = dot < 0 ? "" : name.substring(dot).toLowerCase(Locale.ROOT);
		return UUID.randomUUID().toString().replace("-", "") + ext;
	}

	static Long id(JsonNode n, String field) {
		JsonNode v = n == null ? null : n.get(field);
		return v == null || v.isNull() ? null : v.asLong();
	}

	/** A root folder id: null, or -1 as the app also sends it. */
	static Long folderId(JsonNode n, String field) {
		Long id = id(n, field);
		return id == null || id == -1 ? null : id;
	}

	static List<Long> ids(JsonNode n, String field) {
		List<Long> ids = new ArrayList<>();
		if (n != null) {
			for (JsonNode v : n.path(field)) {
				ids.add(v.asLong());
			}
		}
		return ids;
	}

	@Override
	public void register(StandInServer s) {
		Disk.of(s.store);
		s.on("/sc/entDisk/getEntFolderAndFileByFolderId", this::list);
		s.on("/sc/entDisk/getEntFolderById", this::getFolder);
		s.on("/sc/entDisk/getEntFileById", this::getFile);
		s.on("/sc/entDisk/getParentEntFoldersByFolder", this::parentsOfFolder);
		s.on("/sc/entDisk/getParentEntFoldersByFile", this::parentsOfFile);
		s.on("/sc/entDisk/createEntFolder", this::createFolder);
		s.on("/sc/entDisk/renameEntFile", this::renameFile);
		s.on("/sc/entDisk/renameEntFolder", this::renameFolder);
		s.on("/sc/entDisk/deleteEntFolderAndFileToRecycle", this::delete);
		s.on("/sc/entDisk/moveEntFolderAndFile", this::move);
		s.on("/os/fm/entdisk/copy", this::copy);
		s.on("/sc/entDisk/searchEntFile", this::search);
		s.on("/sc/entDisk/getRecycleEntFolderAndFile", this::recycleList);
		s.on("/sc/entDisk/restoreEntFolderAndFile", this::restore);
		s.on("/sc/entDisk/deleteRecycleEntFolderAndFile", this::deleteForGood);
		s.on("/sc/entDisk/emptyEntRecycle", this::emptyRecycle);
		s.on("/sc/entDisk/addFavFiles", this::addFavorites);
		s.on("/sc/entDisk/deleteFavFiles", this::deleteFavorites);
		s.on("/sc/entDisk/getFavFileList", this::favoriteList);
		s.on("/sc/entDisk/remindEntFolderAndFile", this::remind);
		s.on("/sc/entDisk/deleteRemindEntFolderAndFile", this::deleteRemind);
		s.on("/sc/entDisk/getRemindEntFolderAndFile", this::remindList);
		s.on("/sc/entDisk/getEntDiskHistory", this::history);
	}

	static final Reply OK = Reply.text("OK");

	/** FolderIdParam: the folder's subfolders and files (the root holds folders only). */
	Reply list(Request r) {
		Disk d = Disk.of(r.store);
		synchronized (d) {
			Long id = folderId(r.body, "folderId");
			Folder folder = d.folder(id);
			if (id != null && (folder == null || folder.entId != r.user.entId || d.gone(folder))) {
				return Reply.error("errorFolderDeleted");
			}
			if (folder != null && !d.perm(r.user, folder).any()) {
				return Reply.error("errorNoPermission");
			}
			ArrayNode folders = Store.MAPPER.createArrayNode();
			for (Folder f : d.folders.values()) {
				if (f.entId == r.user.entId && f.deletedTime == null && java.util.Objects.equals(f.parentId, id)
						&& d.perm(r.user, f).any()) {
					folders.add(d.toJson(f, r.user));
				}
			}
			ArrayNode files = Store.MAPPER.createArrayNode();
			for (EntFile f : d.files.values()) {
				if (id != null && f.folderId == id && f.deletedTime == null) {
					files.add(d.toJson(f, r.user));
				}
			}
			ObjectNode reply = Store.MAPPER.createObjectNode();
			reply.put("forderList", folders);
			reply.put("fileList", files);
			reply.put("count", folders.size() + files.size());
			return Reply.json(reply);
		}
	}

	/** The folder, if the user may see it. */
	private Object seenFolder(Disk d, Request r, Long id) {
		Folder f = d.folder(id);
		if (f == null || f.entId != r.user.entId || d.gone(f)) {
			return Reply.error("errorFolderDeleted");
		}
		if (!d.perm(r.user, f).any()) {
			return Reply.error("errorNoPermission");
		}
		return f;
	}

	/** The file, if the user may see it. */
	private Object seenFile(Disk d, Request r, Long id) {
		EntFile f = id == null ? null : d.files.get(id);
		if (f == null || f.entId != r.user.entId || d.gone(f)) {
			return Reply.error("errorFileDeleted");
		}
		if (!d.perm(r.user, d.folders.get(f.folderId)).any()) {
			return Reply.error("errorNoPermission");
		}
		return f;
	}

	Reply getFolder(Request r) {
		Disk d = Disk.of(r.store);
		synchronized (d) {
			Object f = seenFolder(d, r, folderId(r.body, "folderId"));
			return f instanceof Reply ? (Reply) f : Reply.json(d.toJson((Folder) f, r.user));
		}
	}

	Reply getFile(Request r) {
		Disk d = Disk.of(r.store);
		synchronized (d) {
			Object f = seenFile(d, r, id(r.body, "fileId"));
			return f instanceof Reply ? (Reply) f : Reply.json(d.toJson((EntFile) f, r.user));
		}
	}

	/** The folders above, nearest first (a bare array). */
	private Reply parents(Disk d, Request r, Long folderId) {
		ArrayNode list = Store.MAPPER.createArrayNode();
		for (Folder x = d.folder(folderId); x != null; x = d.folder(x.parentId)) {
			list.add(d.toJson(x, r.user));
		}
		return Reply.json(list);
	}

	Reply parentsOfFolder(Request r) {
		Disk d = Disk.of(r.store);
		synchronized (d) {
			Object f = seenFolder(d, r, folderId(r.body, "folderId"));
			return f instanceof Reply ? (Reply) f : parents(d, r, ((Folder) f).parentId);
		}
	}

	Reply parentsOfFile(Request r) {
		Disk d = Disk.of(r.store);
		synchronized (d) {
			Object f = seenFile(d, r, id(r.body, "fileId"));
			return f instanceof Reply ? (Reply) f : parents(d, r, ((EntFile) f).folderId);
		}
	}

	/** CreateFolderParam {name, parentId}: upload or write in the parent; the root is the administrator's. */
	Reply createFolder(Request r) {
		Disk d = Disk.of(r.store);
		synchronized (d) {
			String name = r.str("name");
			if (name == null || name.trim().isEmpty()) {
				return Reply.error("errorNoRecognized");
			}
			name = name.trim();
			Long parentId = folderId(r.body, "parentId");
			Folder parent = null;
			if (parentId != null) {
				Object p = seenFolder(d, r, parentId);
				if (p instanceof Reply) {
					return (Reply) p;
				}
				parent = (Folder) p;
			}
			if (!d.perm(r.user, parent).canCreate()) {
				return Reply.error("errorNoPermission");
			}
			if (d.nameTaken(parentId, name, null)) {
				return Reply.error("errorSameFolder");
			}
			Folder f = d.addFolder(parentId, name, r.user.userId);
			d.record(r.user, "NewFolder", f);
			return Reply.json(d.toJson(f, r.user));
		}
	}

	/** RenameEntFileParam {fileId, name, version}: write in the file's folder. */
	Reply renameFile(Request r) {
		Disk d = Disk.of(r.store);
		synchronized (d) {
			Object o = seenFile(d, r, id(r.body, "fileId"));
			if (o instanceof Reply) {
				return (Reply) o;
			}
			EntFile f = (EntFile) o;
			if (!d.perm(r.user, d.folders.get(f.folderId)).canWrite()) {
				return Reply.error("errorNoPermission");
			}
			return rename(d, r, f, f.folderId, f.version);
		}
	}

	/** RenameEntFolderParam {folderId, name, version}: write on the folder; a root folder is the administrator's. */
	Reply renameFolder(Request r) {
		Disk d = Disk.of(r.store);
		synchronized (d) {
			Object o = seenFolder(d, r, folderId(r.body, "folderId"));
			if (o instanceof Reply) {
				return (Reply) o;
			}
			Folder f = (Folder) o;
			if (!d.perm(r.user, f.parentId == null ? null : f).canWrite()) {
				return Reply.error("errorNoPermission");
			}
			return rename(d, r, f, f.parentId, f.version);
		}
	}

	private Reply rename(Disk d, Request r, Object item, Long folderId, long version) {
		String name = r.str("name");
		if (name == null || name.trim().isEmpty()) {
			return Reply.error("errorNoRecognized");
		}
		name = name.trim();
		if (r.num("version", version) != version) {
			return Reply.error("errorVersionConflict");
		}
		if (d.nameTaken(folderId, name, item)) {
			return Reply.error("errorSameName");
		}
		long now = System.currentTimeMillis();
		if (item instanceof EntFile) {
			EntFile f = (EntFile) item;
			f.name = name;
			f.version++;
			f.updateTime = now;
			d.record(r.user, "RenameFile", f);
		} else {
			Folder f = (Folder) item;
			f.name = name;
			f.version++;
			f.updateTime = now;
			d.record(r.user, "RenameFolder", f);
		}
		return OK;
	}

	/** The items of an EntFolderAndFileParam {fileList:[{fileId,version}], folderList:[{folderId,version}]}. */
	private static class Items {
		final List<EntFile> files = new ArrayList<>();
		final List<Folder> folders = new ArrayList<>();
		Reply refusal;
	}

	/**
	 * The listed items the user may see, checked against their versions; what the user must be
	 * allowed (on a file's folder, on a folder itself; a root folder only by the administrator).
	 */
	private Items items(Disk d, Request r, java.util.function.Predicate<Perm> allowed, boolean inBin) {
		Items items = new Items();
		for (JsonNode n : r.body == null ? Store.MAPPER.createArrayNode() : r.body.path("fileList")) {
			EntFile f = d.files.get(n.path("fileId").asLong());
			if (f == null || f.entId != r.user.entId || (inBin ? f.deletedTime == null : d.gone(f))) {
				items.refusal = Reply.error("errorFileDeleted");
				return items;
			}
			if (!allowed.test(d.perm(r.user, d.folders.get(f.folderId)))) {
				items.refusal = Reply.error("errorNoPermission");
				return items;
			}
			if (n.has("version") && n.get("version").asLong() != f.version) {
				items.refusal = Reply.error("errorVersionConflict");
				return items;
			}
			items.files.add(f);
		}
		for (JsonNode n : r.body == null ? Store.MAPPER.createArrayNode() : r.body.path("folderList")) {
			Folder f = d.folders.get(n.path("folderId").asLong());
			if (f == null || f.entId != r.user.entId || (inBin ? f.deletedTime == null : d.gone(f))) {
				items.refusal = Reply.error("errorFolderDeleted");
				return items;
			}
			if (!allowed.test(d.perm(r.user, f.parentId == null ? null : f))) {
				items.refusal = Reply.error("errorNoPermission");
				return items;
			}
			if (n.has("version") && n.get("version").asLong() != f.version) {
				items.refusal = Reply.error("errorVersionConflict");
				return items;
			}
			items.folders.add(f);
		}
		return items;
	}

	/** To the recycle bin: delete permission. */
	Reply delete(Request r) {
		Disk d = Disk.of(r.store);
		synchronized (d) {
			Items items = items(d, r, Perm::canDelete, false);
			if (items.refusal != null) {
				return items.refusal;
			}
			long now = System.currentTimeMillis();
			for (EntFile f : items.files) {
				f.deletedTime = now;
				f.deletedBy = r.user.userId;
				d.record(r.user, "Delete", f);
			}
			for (Folder f : items.folders) {
				f.deletedTime = now;
				f.deletedBy = r.user.userId;
				d.record(r.user, "Delete", f);
			}
			return OK;
		}
	}

	/** MoveEntFolderAndFileParam: write on the items, upload or write in the target, no name twice. */
	Reply move(Request r) {
		Disk d = Disk.of(r.store);
		synchronized (d) {
			Items items = items(d, r, Perm::canWrite, false);
			if (items.refusal != null) {
				return items.refusal;
			}
			Long toId = folderId(r.body, "toFolderId");
			if (toId == null) {
				// files stay out of the root
				return Reply.error("errorNoPermission");
			}
			Object t = seenFolder(d, r, toId);
			if (t instanceof Reply) {
				return (Reply) t;
			}
			Folder to = (Folder) t;
			if (!d.perm(r.user, to).canCreate()) {
				return Reply.error("errorNoPermission");
			}
			Set<String> names = new HashSet<>();
			for (Folder f : items.folders) {
				if (d.within(to, f)) {
					return Reply.error("errorNoPermission");
				}
				if (!names.add(f.name.toLowerCase(Locale.ROOT)) || d.nameTaken(toId, f.name, f)) {
					return Reply.error("errorSameFolder");
				}
			}
			for (EntFile f : items.files) {
				if (!names.add(f.name.toLowerCase(Locale.ROOT)) || (f.folderId != to.folderId && d.nameTaken(toId, f.name, f))) {
					return Reply.error("errorSameFile");
				}
			}
			for (EntFile f : items.files) {
				f.folderId = to.folderId;
				f.version++;
				d.record(r.user, "Move", f);
			}
			for (Folder f : items.folders) {
				f.parentId = toId;
				f.version++;
				d.record(r.user, "Move", f);
			}
			return OK;
		}
	}

	/**
	 * EntDiskCopyParam {folderId, srcType, destType, fileIds, folderIds}: from the enterprise disk
	 * (read on the items) or from the caller's personal disk (srcType "onlinedisk", files only),
	 * into an enterprise folder where the caller may upload or write.
	 */
	Reply copy(Request r) throws IOException {
		if (r.user == null) {
			return Reply.error("errorNoPermission");
		}
		Disk d = Disk.of(r.store);
		synchronized (d) {
			Long toId = folderId(r.body, "folderId");
			if (toId == null) {
				return Reply.error("errorNoPermission");
			}
			Object t = seenFolder(d, r, toId);
			if (t instanceof Reply) {
				return (Reply) t;
			}
			Folder to = (Folder) t;
			if (!d.perm(r.user, to).canCreate()) {
				return Reply.error("errorNoPermission");
			}
			if ("onlinedisk".equals(r.str("srcType"))) {
				DiskPaths.Disk personal = DiskPaths.of(r.store);
				List<DiskPaths.DiskFile> sources = new ArrayList<>();
				for (long id : ids(r.body, "fileIds")) {
					DiskPaths.DiskFile p = personal.files.get(id);
					if (p == null || p.userId != r.user.userId || !personal.live(p)) {
						return Reply.error("errorFileDeleted");
					}
					if (d.nameTaken(toId, p.name, null)) {
						return Reply.error("errorSameFile");
					}
					sources.add(p);
				}
				for (DiskPaths.DiskFile p : sources) {
					EntFile f = d.addFile(toId, p.name, Files.readAllBytes(p.content.toPath()), r.user.userId);
					d.record(r.user, "NewFile", f);
				}
				return OK;
			}
			List<EntFile> files = new ArrayList<>();
			for (long id : ids(r.body, "fileIds")) {
				Object o = seenFile(d, r, id);
				if (o instanceof Reply) {
					return (Reply) o;
				}
				files.add((EntFile) o);
			}
			List<Folder> folders = new ArrayList<>();
			for (long id : ids(r.body, "folderIds")) {
				Object o = seenFolder(d, r, id);
				if (o instanceof Reply) {
					return (Reply) o;
				}
				if (d.within(to, (Folder) o)) {
					return Reply.error("errorNoPermission");
				}
				folders.add((Folder) o);
			}
			for (EntFile f : files) {
				if (!d.perm(r.user, d.folders.get(f.folderId)).canRead()) {
					return Reply.error("errorNoPermission");
				}
				if (d.nameTaken(toId, f.name, null)) {
					return Reply.error("errorSameFile");
				}
			}
			for (Folder f : folders) {
				if (!d.perm(r.user, f).canRead()) {
					return Reply.error("errorNoPermission");
				}
				if (d.nameTaken(toId, f.name, null)) {
					return Reply.error("errorSameFolder");
				}
			}
			for (EntFile f : files) {
				d.record(r.user, "NewFile", d.addFile(toId, f.name, d.read(f), r.user.userId));
			}
			for (Folder f : folders) {
				copyFolder(d, r.user, f, toId);
			}
			return OK;
		}
	}

	private void copyFolder(Disk d, Store.User u, Folder src, long toId) throws IOException {
		Folder copy = d.addFolder(toId, src.name, u.userId);
		d.record(u, "NewFolder", copy);
		for (EntFile f : new ArrayList<>(d.files.values())) {
			if (f.folderId == src.folderId && f.deletedTime == null) {
				d.addFile(copy.folderId, f.name, d.read(f), u.userId);
			}
		}
		for (Folder f : new ArrayList<>(d.folders.values())) {
			if (java.util.Objects.equals(f.parentId, src.folderId) && f.deletedTime == null) {
				copyFolder(d, u, f, copy.folderId);
			}
		}
	}

	/** SearchParam {key}: the files the user may read whose names hold the key; a bare array of {fileDTO, filePath}. */
	Reply search(Request r) {
		Disk d = Disk.of(r.store);
		synchronized (d) {
			String key = r.str("key");
			key = key == null ? "" : key.trim().toLowerCase(Locale.ROOT);
			ArrayNode list = Store.MAPPER.createArrayNode();
			for (EntFile f : d.files.values()) {
				if (f.entId == r.user.entId && !d.gone(f) && f.name.toLowerCase(Locale.ROOT).contains(key)
						&& d.perm(r.user, d.folders.get(f.folderId)).canRead()) {
					ObjectNode n = Store.MAPPER.createObjectNode();
					n.put("fileDTO", d.toJson(f, r.user));
					n.put("filePath", d.path(d.folders.get(f.folderId)) + "/" + f.name);
					list.add(n);
				}
			}
			return Reply.json(list);
		}
	}

	/** May the user see this item of the bin: delete permission where it was. */
	private boolean binVisible(Disk d, Store.User u, Object item) {
		if (item instanceof EntFile) {
			EntFile f = (EntFile) item;
			return f.entId == u.entId && f.deletedTime != null && !d.gone(d.folders.get(f.folderId))
					&& d.perm(u, d.folders.get(f.folderId)).canDelete();
		}
		Folder f = (Folder) item;
		return f.entId == u.entId && f.deletedTime != null && !d.gone(d.folder(f.parentId))
				&& d.perm(u, f.parentId == null ? null : f).canDelete();
	}

	/** The items put in the bin (not those under a folder in it), as EntFolderAndFileDTO. */
	Reply recycleList(Request r) {
		Disk d = Disk.of(r.store);
		synchronized (d) {
			ArrayNode folders = Store.MAPPER.createArrayNode();
			for (Folder f : d.folders.values()) {
				if (binVisible(d, r.user, f)) {
					folders.add(d.toJson(f, r.user));
				}
			}
			ArrayNode files = Store.MAPPER.createArrayNode();
			for (EntFile f : d.files.values()) {
				if (binVisible(d, r.user, f)) {
					files.add(d.toJson(f, r.user));
				}
			}
			ObjectNode reply = Store.MAPPER.createObjectNode();
			reply.put("forderList", folders);
			reply.put("fileList", files);
			reply.put("count", folders.size() + files.size());
			return Reply.json(reply);
		}
	}

	/** Back to where they were, unless the name is taken there now. */
	Reply restore(Request r) {
		Disk d = Disk.of(r.store);
		synchronized (d) {
			Items items = items(d, r, Perm::canDelete, true);
			if (items.refusal != null) {
				return items.refusal;
			}
			for (EntFile f : items.files) {
				if (d.nameTaken(f.folderId, f.name, f)) {
					return Reply.error("errorSameFile");
				}
			}
			for (Folder f : items.folders) {
				if (d.nameTaken(f.parentId, f.name, f)) {
					return Reply.error("errorSameFolder");
				}
			}
			for (EntFile f : items.files) {
				f.deletedTime = null;
				f.deletedBy = null;
				f.version++;
				d.record(r.user, "RestoreFromRecycle", f);
			}
			for (Folder f : items.folders) {
				f.deletedTime = null;
				f.deletedBy = null;
				f.version++;
				d.record(r.user, "RestoreFromRecycle", f);
			}
			return OK;
		}
	}

	Reply deleteForGood(Request r) {
		Disk d = Disk.of(r.store);
		synchronized (d) {
			Items items = items(d, r, Perm::canDelete, true);
			if (items.refusal != null) {
				return items.refusal;
			}
			for (EntFile f : items.files) {
				d.record(r.user, "DeletePermanently", f);
				d.purge(f);
			}
			for (Folder f : items.folders) {
				d.record(r.user, "DeletePermanently", f);
				d.purge(f);
			}
			return OK;
		}
	}

	/** Only the administrator empties the enterprise's bin. */
	Reply emptyRecycle(Request r) {
		Disk d = Disk.of(r.store);
		synchronized (d) {
			if (!d.perm(r.user, null).manage) {
				return Reply.error("errorNoPermission");
			}
			for (EntFile f : new ArrayList<>(d.files.values())) {
				if (f.entId == r.user.entId && f.deletedTime != null && d.files.containsKey(f.fileId)) {
					d.purge(f);
				}
			}
			for (Folder f : new ArrayList<>(d.folders.values())) {
				if (f.entId == r.user.entId && f.deletedTime != null && d.folders.containsKey(f.folderId)) {
					d.purge(f);
				}
			}
			return OK;
		}
	}

	/** FileIdsParam {fileIds}: files the user may read. */
	Reply addFavorites(Request r) {
		Disk d = Disk.of(r.store);
		synchronized (d) {
			List<Long> ids = ids(r.body, "fileIds");
			for (long id : ids) {
				Object o = seenFile(d, r, id);
				if (o instanceof Reply) {
					return (Reply) o;
				}
				if (!d.perm(r.user, d.folders.get(((EntFile) o).folderId)).canRead()) {
					return Reply.error("errorNoPermission");
				}
			}
			set(d.favorites, r.user.userId).addAll(ids);
			return OK;
		}
	}

	Reply deleteFavorites(Request r) {
		Disk d = Disk.of(r.store);
		synchronized (d) {
			set(d.favorites, r.user.userId).removeAll(ids(r.body, "fileIds"));
			return OK;
		}
	}

	/** A bare array of the user's favourite files that are still there. */
	Reply favoriteList(Request r) {
		Disk d = Disk.of(r.store);
		synchronized (d) {
			ArrayNode list = Store.MAPPER.createArrayNode();
			for (long id : new java.util.TreeSet<>(set(d.favorites, r.user.userId))) {
				EntFile f = d.files.get(id);
				if (f != null && !d.gone(f) && d.perm(r.user, d.folders.get(f.folderId)).canRead()) {
					list.add(d.toJson(f, r.user));
				}
			}
			return Reply.json(list);
		}
	}

	/** FolderAndFileIdParam {fileIdList, folderIdList}: items the user may read. */
	Reply remind(Request r) {
		Disk d = Disk.of(r.store);
		synchronized (d) {
			List<Long> files = ids(r.body, "fileIdList");
			List<Long> folders = ids(r.body, "folderIdList");
			for (long id : files) {
				Object o = seenFile(d, r, id);
				if (o instanceof Reply) {
					return (Reply) o;
				}
				if (!d.perm(r.user, d.folders.get(((EntFile) o).folderId)).canRead()) {
					return Reply.error("errorNoPermission");
				}
			}
			for (long id : folders) {
				Object o = seenFolder(d, r, id);
				if (o instanceof Reply) {
					return (Reply) o;
				}
				if (!d.perm(r.user, (Folder) o).canRead()) {
					return Reply.error("errorNoPermission");
				}
			}
			set(d.remindFiles, r.user.userId).addAll(files);
			set(d.remindFolders, r.user.userId).addAll(folders);
			return OK;
		}
	}

	Reply deleteRemind(Request r) {
		Disk d = Disk.of(r.store);
		synchronized (d) {
			set(d.remindFiles, r.user.userId).removeAll(ids(r.body, "fileIdList"));
			set(d.remindFolders, r.user.userId).removeAll(ids(r.body, "folderIdList"));
			return OK;
		}
	}

	/** The user's reminded folders and files that are still there, as EntFolderAndFileDTO. */
	Reply remindList(Request r) {
		Disk d = Disk.of(r.store);
		synchronized (d) {
			ArrayNode folders = Store.MAPPER.createArrayNode();
			for (long id : new java.util.TreeSet<>(set(d.remindFolders, r.user.userId))) {
				Folder f = d.folders.get(id);
				if (f != null && !d.gone(f) && d.perm(r.user, f).any()) {
					folders.add(d.toJson(f, r.user));
				}
			}
			ArrayNode files = Store.MAPPER.createArrayNode();
			for (long id : new java.util.TreeSet<>(set(d.remindFiles, r.user.userId))) {
				EntFile f = d.files.get(id);
				if (f != null && !d.gone(f) && d.perm(r.user, d.folders.get(f.folderId)).any()) {
					files.add(d.toJson(f, r.user));
				}
			}
			ObjectNode reply = Store.MAPPER.createObjectNode();
			reply.put("forderList", folders);
			reply.put("fileList", files);
			reply.put("count", folders.size() + files.size());
			return Reply.json(reply);
		}
	}

	/**
	 * PageQueryParam {skipResults, maxResults}: the changes in the folders the user may see,
	 * newest first, as EntDiskHistoriesDTO.
	 */
	Reply history(Request r) {
		Disk d = Disk.of(r.store);
		synchronized (d) {
			List<History> seen = new ArrayList<>();
			for (History h : d.history) {
				Folder where = d.folder(h.parentId);
				if (h.entId == r.user.entId && (where != null ? d.perm(r.user, where).any()
						: d.perm(r.user, d.folder(h.folderId)).any())) {
					seen.add(h);
				}
			}
			Collections.reverse(seen);
			int skip = (int) Math.max(0, r.num("skipResults", 0));
			int max = (int) r.num("maxResults", 0);
			ArrayNode list = Store.MAPPER.createArrayNode();
			for (int i = skip; i < seen.size() && (max <= 0 || i < skip + max); i++) {
				History h = seen.get(i);
				ObjectNode n = Store.MAPPER.createObjectNode();
				Store.putIf(n, "fileId", h.fileId);
				Store.putIf(n, "folderId", h.folderId);
				Store.putIf(n, "parentId", h.parentId);
				n.put("name", h.name);
				n.put("operation", h.operation);
				n.put("userName", h.userName);
				n.put("updateTime", h.updateTime);
				list.add(n);
			}
			ObjectNode reply = Store.MAPPER.createObjectNode();
			reply.put("histories", list);
			return Reply.json(reply);
		}
	}
}
