/*
 * Test stand-in for the app's server: the personal disk and the file transfers. Each user has
 * folders and files (ids, names, sizes, guids that keep the extension, times, a recycle-bin flag);
 * the root holds the four system folders, made on the user's first call. File content lives in
 * the store's temporary folder. Uploads come in sections (checkSectionUpload answers the first
 * block still missing; sectionUpload checks each block's MD5 and, once all are in, the whole
 * file's MD5); downloads go by byte ranges (checkDiskFile, sectionOnlineFileDownload; those of
 * the enterprise disk's files, "sharedisk", for a user who may read them, too); images get
 * a small PNG thumbnail (GET /os//onlinedisk/<thumb>). It refuses what a server would: a name
 * already used in the folder, a system folder edited, a file bigger than the free space, an item
 * of another user. The state is one Disk per Store (DiskPaths.of(store)); items deleted to the
 * recycle bin keep their place with deleted set, and the bin's paths list, restore, delete them
 * for good and empty the bin. A user whose personal disk the operator turned off (disable) is
 * refused on every path with errorPersonalDiskDisabled.
 */
package standin;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

public class DiskPaths implements StandInServer.Paths {

	/** The personal root's system folders, as the app names them. */
	public static final String[] SYSTEM_FOLDERS = { "My documents", "My pictures", "Received files", "Send files" };

	/** A folder. parentId null: in the root. */
	public static class Folder {
		public long folderId;
		public Long parentId;
		public long userId;
		public long entId;
		public String name;
		public boolean sysFolder;
		public long createTime;
		public long updateTime;
		/** In the recycle bin (its content goes with it). */
		public boolean deleted;
		public long deleteTime;
	}

	/** A file. folderId null: in the root. */
	public static class DiskFile {
		public long fileId;
		public Long folderId;
		public long userId;
		public long entId;
		public String name;
		/** A new random name that keeps the extension, e.g. "3f2a….png". */
		public String guid;
		public long size;
		public String md5;
		/** The thumbnail's name for images, else null. */
		public String thumb;
		public long createTime;
		public long updateTime;
		public boolean deleted;
		public long deleteTime;
		/** The content, in the store's temporary folder. */
		public File content;
		/** The section numbers (1-based) in the order they arrived. */
		public final List<Integer> blocksReceived = new ArrayList<>();
		/** Each range asked for, {start, end} with end exclusive, in order. */
		public final List<long[]> rangesAsked = Collections.synchronizedList(new ArrayList<long[]>());
	}

	/** A section upload not complete yet: the blocks received so far, each in a file. */
	public static class Upload {
		public long userId;
		public Long folderId;
		public String fileName;
		public long fileSize;
		public int blockSize;
		public int blockCount;
		public String fileMd5;
		public final TreeMap<Integer, File> blocks = new TreeMap<>();
		public final List<Integer> received = new ArrayList<>();
	}

	/** The disks of one store: every user's folders, files and unfinished uploads. */
	public static class Disk {
		public final Store store;
		public final Map<Long, Folder> folders = new ConcurrentHashMap<>();
		public final Map<Long, DiskFile> files = new ConcurrentHashMap<>();
		/** By uploadKey(). */
		public final Map<String, Upload> uploads = new ConcurrentHashMap<>();
		private final File dir;

		Disk(Store store) {
			this.store = store;
			this.dir = new File(store.tempDir, "disk");
			dir.mkdirs();
		}

		/** Makes the user's system folders the first time the user's disk is used. */
		public synchronized void ensureRoot(Store.User u) {
			for (Folder f : folders.values()) {
				if (f.userId == u.userId && f.sysFolder) {
					return;
				}
			}
			for (String name : SYSTEM_FOLDERS) {
				Folder f = newFolder(u, null, name);
				f.sysFolder = true;
			}
		}

		/** The user's live folder (null for the root id null or -1); throws for another's or a deleted one. */
		public Folder folder(Store.User u, Long folderId) throws Refused {
			if (folderId == null || folderId == -1) {
				return null;
			}
			Folder f = folders.get(folderId);
			if (f == null || f.userId != u.userId) {
				throw new Refused("errorNoPermission");
			}
			if (!live(f)) {
				throw new Refused("errorFolderDeleted");
			}
			return f;
		}

		public DiskFile file(Store.User u, long fileId) throws Refused {
			DiskFile f = files.get(fileId);
			if (f == null || f.userId != u.userId) {
				throw new Refused("errorFileNotFound");
			}
			if (!live(f)) {
				throw new Refused("errorFileDeleted");
			}
			return f;
		}

		/** Not in the recycle bin, nor under a folder that is. */
		public boolean live(Folder f) {
			while (f != null) {
				if (f.deleted) {
					return false;
				}
				f = f.parentId == null ? null : folders.get(f.parentId);
			}
			return true;
		}

		public boolean live(DiskFile f) {
			return !f.deleted && (f.folderId == null || live(folders.get(f.folderId)));
		}

		/** The user's live folders in a folder, by name. */
		public List<Folder> foldersIn(long userId, Long parentId) {
			List<Folder> list = new ArrayList<>();
			for (Folder f : folders.values()) {
				if (f.userId == userId && Objects.equals(f.parentId, parentId) && !f.deleted) {
					list.add(f);
				}
			}
			list.sort(Comparator.comparing((Folder f) -> f.name.toLowerCase(Locale.ROOT)).thenComparingLong(f -> f.folderId));
			return list;
		}

		/** The user's live files in a folder, by name. */
		public List<DiskFile> filesIn(long userId, Long folderId) {
			List<DiskFile> list = new ArrayList<>();
			for (DiskFile f : files.values()) {
				if (f.userId == userId && Objects.equals(f.folderId, folderId) && !f.deleted) {
					list.add(f);
				}
			}
			list.sort(Comparator.comparing((DiskFile f) -> f.name.toLowerCase(Locale.ROOT)).thenComparingLong(f -> f.fileId));
			return list;
		}

		/** Every live file of the user, newest first. */
		public List<DiskFile> liveFiles(long userId) {
			List<DiskFile> list = new ArrayList<>();
			for (DiskFile f : files.values()) {
				if (f.userId == userId && live(f)) {
					list.add(f);
				}
			}
			list.sort(Comparator.comparingLong((DiskFile f) -> f.createTime).thenComparingLong(f -> f.fileId).reversed());
			return list;
		}

		/** True when a live folder or file of that name (case ignored) is in the folder, other than the one given. */
		public boolean nameUsed(long userId, Long folderId, String name, Object except) {
			for (Folder f : foldersIn(userId, folderId)) {
				if (f != except && f.name.equalsIgnoreCase(name)) {
					return true;
				}
			}
			for (DiskFile f : filesIn(userId, folderId)) {
				if (f != except && f.name.equalsIgnoreCase(name)) {
					return true;
				}
			}
			return false;
		}

		/** Bytes of all the user's files, the recycle bin's included (the user's diskSize and diskUsed are in KB). */
		public long usedSize(long userId) {
			long used = 0;
			for (DiskFile f : files.values()) {
				if (f.userId == userId) {
					used += f.size;
				}
			}
			return used;
		}

		/** The folder's path from the root, "/" for the root, e.g. "/My documents/2024". */
		public String path(Long folderId) {
			StringBuilder sb = new StringBuilder();
			Folder f = folderId == null ? null : folders.get(folderId);
			while (f != null) {
				sb.insert(0, "/" + f.name);
				f = f.parentId == null ? null : folders.get(f.parentId);
			}
			return sb.length() == 0 ? "/" : sb.toString();
		}

		public Folder newFolder(Store.User u, Long parentId, String name) {
			Folder f = new Folder();
			f.folderId = store.nextId();
			f.parentId = parentId;
			f.userId = u.userId;
			f.entId = u.entId;
			f.name = name;
			f.createTime = f.updateTime = System.currentTimeMillis();
			folders.put(f.folderId, f);
			return f;
		}

		/** createPersonalFolder: a name not used in the parent. */
		public Folder createFolder(Store.User u, Long parentId, String name) throws Refused {
			ensureRoot(u);
			Folder parent = folder(u, parentId);
			Long pid = parent == null ? null : parent.folderId;
			if (name == null || name.trim().isEmpty()) {
				throw new Refused("errorNoRecognized");
			}
			synchronized (this) {
				if (nameUsed(u.userId, pid, name.trim(), null)) {
					throw new Refused("errorSameFolder");
				}
				return newFolder(u, pid, name.trim());
			}
		}

		/**
		 * A new file of the user with this content, in the folder; refused when the name is used
		 * there or the content would not fit in the user's disk.
		 */
		public synchronized DiskFile addFile(Store.User u, Long folderId, String name, File content, String md5)
				throws Refused, IOException {
			ensureRoot(u);
			Folder folder = folder(u, folderId);
			Long fid = folder == null ? null : folder.folderId;
			long size = content.length();
			if (nameUsed(u.userId, fid, name, null)) {
				throw new Refused("errorSameFile");
			}
			if (usedSize(u.userId) + size > u.diskSize * 1024) {
				throw new Refused("errorNoSpace");
			}
			DiskFile f = new DiskFile();
			f.fileId = store.nextId();
			f.folderId = fid;
			f.userId = u.userId;
			f.entId = u.entId;
			f.name = name;
			int dot = name.lastIndexOf('.');
			f.guid = UUID.randomUUID().toString().replace("-", "") + (dot > 0 ? name.substring(dot).toLowerCase(Locale.ROOT) : "");
			f.size = size;
			f.md5 = md5;
			f.createTime = f.updateTime = System.currentTimeMillis();
			f.content = new File(dir, String.valueOf(f.fileId));
			Files.move(content.toPath(), f.content.toPath());
			f.thumb = thumbnail(f);
			files.put(f.fileId, f);
			u.diskUsed = kb(usedSize(u.userId));
			return f;
		}

		/** A PNG of at most 96 px a side for a picture the stand-in can read; its name, or null. */
		private String thumbnail(DiskFile f) {
			if (!"picture".equals(docType(f.name))) {
				return null;
			}
			try {
				BufferedImage image = ImageIO.read(f.content);
				if (image == null) {
					return null;
				}
				double scale = Math.min(1.0, 96.0 / Math.max(image.getWidth(), image.getHeight()));
				int w = Math.max(1, (int) Math.round(image.getWidth() * scale));
				int h = Math.max(1, (int) Math.round(image.getHeight() * scale));
				BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
				small.createGraphics().drawImage(image, 0, 0, w, h, null);
				String name = "thumb_" + f.fileId + ".png";
				ImageIO.write(small, "png", new File(dir, name));
				return name;
			} catch (IOException e) {
				return null;
			}
		}

		/** The thumbnail's bytes, when it belongs to one of the user's files. */
		public byte[] thumbnail(Store.User u, String name) throws IOException {
			for (DiskFile f : files.values()) {
				if (name.equals(f.thumb) && f.userId == u.userId) {
					return Files.readAllBytes(new File(dir, name).toPath());
				}
			}
			return null;
		}

		public static String uploadKey(long userId, Long folderId, String fileName, long fileSize, String fileMd5) {
			return userId + "/" + folderId + "/" + fileName + "/" + fileSize + "/" + String.valueOf(fileMd5).toLowerCase(Locale.ROOT);
		}

		/**
		 * checkSectionUpload: the 0-based index of the first block still missing ("0" for a new
		 * upload), or the file's DTO when nothing is missing (an empty file).
		 */
		public String checkUpload(Store.User u, JsonNode p) throws Refused, IOException {
			ensureRoot(u);
			Folder folder = folder(u, folderId(p.path("folderId")));
			Long fid = folder == null ? null : folder.folderId;
			String name = text(p.path("fileName"), "").trim();
			long size = p.path("fileSize").asLong(-1);
			if (name.isEmpty() || size < 0) {
				throw new Refused("errorNoRecognized");
			}
			if (nameUsed(u.userId, fid, name, null)) {
				throw new Refused("errorSameFile");
			}
			if (usedSize(u.userId) + size > u.diskSize * 1024) {
				throw new Refused("errorNoSpace");
			}
			if (size == 0) {
				File empty = File.createTempFile("upload", ".part", dir);
				return toJson(addFile(u, fid, name, empty, md5(new byte[0]))).toString();
			}
			Upload up = uploads.get(uploadKey(u.userId, fid, name, size, p.path("fileMd5").asText()));
			int first = 0;
			while (up != null && up.blocks.containsKey(first + 1)) {
				first++;
			}
			return String.valueOf(first);
		}

		/**
		 * sectionUpload: keeps the block when its MD5 matches; when every block is in, joins them,
		 * checks the whole file's MD5 and makes the file (its DTO is the reply), else "OK".
		 */
		public String receiveBlock(Store.User u, JsonNode p, byte[] data) throws Refused, IOException {
			Folder folder = folder(u, folderId(p.path("folderId")));
			Long fid = folder == null ? null : folder.folderId;
			String name = text(p.path("fileName"), "").trim();
			long size = p.path("fileSize").asLong(-1);
			int index = p.path("blockIndex").asInt(0);
			int count = p.path("blockCount").asInt(0);
			if (name.isEmpty() || size <= 0 || index < 1 || index > count || data.length != p.path("blockSize").asInt(-1)) {
				throw new Refused("errorNoRecognized");
			}
			if (!md5(data).equalsIgnoreCase(p.path("blockMd5").asText())) {
				throw new Refused("errorCheckBlockMd5");
			}
			String key = uploadKey(u.userId, fid, name, size, p.path("fileMd5").asText());
			Upload up = uploads.computeIfAbsent(key, k -> {
				Upload n = new Upload();
				n.userId = u.userId;
				n.folderId = fid;
				n.fileName = name;
				n.fileSize = size;
				n.blockCount = count;
				n.fileMd5 = p.path("fileMd5").asText();
				return n;
			});
			synchronized (up) {
				File block = new File(dir, "upload_" + Integer.toHexString(key.hashCode()) + "_" + store.nextId());
				Files.write(block.toPath(), data);
				File old = up.blocks.put(index, block);
				if (old != null) {
					old.delete();
				}
				up.received.add(index);
				if (up.blocks.size() < up.blockCount) {
					if (index == count) {
						// the client's last block, with others missing: the file cannot be made
						throw new Refused("errorCheckFileMd5");
					}
					return "OK";
				}
				uploads.remove(key);
				File whole = File.createTempFile("upload", ".part", dir);
				MessageDigest md = digest();
				try (java.io.OutputStream out = Files.newOutputStream(whole.toPath())) {
					for (File b : up.blocks.values()) {
						byte[] bytes = Files.readAllBytes(b.toPath());
						md.update(bytes);
						out.write(bytes);
						b.delete();
					}
				}
				String md5 = hex(md.digest());
				if (whole.length() != size || !md5.equalsIgnoreCase(up.fileMd5)) {
					whole.delete();
					throw new Refused("errorCheckFileMd5");
				}
				DiskFile f = addFile(u, fid, name, whole, md5);
				f.blocksReceived.addAll(up.received);
				return toJson(f).toString();
			}
		}

		/** checkDiskFile: "<state>&<size>&<time>": state 0 ready, 1 deleted; time 0 as a file's content never changes. */
		public String checkDownload(Store.User u, long fileId) {
			DiskFile f = files.get(fileId);
			if (f == null || f.userId != u.userId || !live(f)) {
				return "1&0&0";
			}
			return "0&" + f.size + "&0";
		}

		/** The bytes [start, end) of one of the user's files, read under the file's lock. */
		public byte[] range(Store.User u, long fileId, long start, long end) throws Refused, IOException {
			DiskFile f = file(u, fileId);
			if (start < 0 || end <= start || end > f.size) {
				throw new Refused("errorNoRecognized");
			}
			f.rangesAsked.add(new long[] { start, end });
			byte[] data = new byte[(int) (end - start)];
			synchronized (f) {
				try (RandomAccessFile in = new RandomAccessFile(f.content, "r")) {
					in.seek(start);
					in.readFully(data);
				}
			}
			return data;
		}

		/** The user's folder in the recycle bin (put there itself, not with its folder). */
		public Folder binnedFolder(Store.User u, long folderId) throws Refused {
			Folder f = folders.get(folderId);
			if (f == null || f.userId != u.userId || !f.deleted) {
				throw new Refused("errorFolderDeleted");
			}
			return f;
		}

		public DiskFile binnedFile(Store.User u, long fileId) throws Refused {
			DiskFile f = files.get(fileId);
			if (f == null || f.userId != u.userId || !f.deleted) {
				throw new Refused("errorFileNotFound");
			}
			return f;
		}

		/** Out of the bin into the folder it was in; refused when that folder is gone or the name is taken there now. */
		public synchronized void restore(Store.User u, List<Folder> folders, List<DiskFile> files) throws Refused {
			for (Folder f : folders) {
				if (f.parentId != null && !live(this.folders.get(f.parentId))) {
					throw new Refused("errorFolderDeleted");
				}
				if (nameUsed(u.userId, f.parentId, f.name, f)) {
					throw new Refused("errorSameFolder");
				}
			}
			for (DiskFile f : files) {
				if (f.folderId != null && !live(this.folders.get(f.folderId))) {
					throw new Refused("errorFolderDeleted");
				}
				if (nameUsed(u.userId, f.folderId, f.name, f)) {
					throw new Refused("errorSameFile");
				}
			}
			for (Folder f : folders) {
				f.deleted = false;
			}
			for (DiskFile f : files) {
				f.deleted = false;
			}
		}

		/** Gone for good: the file, its content and link. */
		public synchronized void purge(DiskFile f) {
			files.remove(f.fileId);
			f.content.delete();
			LinkPaths.dropLinks(store, true, f.fileId, null);
			Store.User u = store.user(f.userId);
			u.diskUsed = kb(usedSize(u.userId));
		}

		/** Gone for good: the folder and what went to the bin with it (items binned on their own stay there). */
		public synchronized void purge(Folder f) {
			for (DiskFile x : new ArrayList<>(files.values())) {
				if (Objects.equals(x.folderId, f.folderId) && !x.deleted) {
					purge(x);
				}
			}
			for (Folder x : new ArrayList<>(folders.values())) {
				if (Objects.equals(x.parentId, f.folderId) && !x.deleted) {
					purge(x);
				}
			}
			folders.remove(f.folderId);
			LinkPaths.dropLinks(store, true, null, f.folderId);
		}

		/** A folder as the app's PersonalFolderDTO reads it. */
		public ObjectNode toJson(Folder f) {
			ObjectNode n = Store.MAPPER.createObjectNode();
			n.put("folderId", f.folderId);
			Store.putIf(n, "parentId", f.parentId);
			n.put("userId", f.userId);
			n.put("name", f.name);
			n.put("path", path(f.parentId));
			n.put("sysFolder", f.sysFolder);
			n.put("deleted", f.deleted ? 1 : 0);
			n.put("createTime", f.createTime);
			n.put("updateTime", f.updateTime);
			Store.putIf(n, "shareLinkId", LinkPaths.linkIdOf(store, true, null, f.folderId));
			return n;
		}

		/** A file as the app's PersonalFileDTO reads it; path is its folder's. */
		public ObjectNode toJson(DiskFile f) {
			ObjectNode n = Store.MAPPER.createObjectNode();
			n.put("fileId", f.fileId);
			n.put("entId", f.entId);
			n.put("userId", f.userId);
			Store.putIf(n, "folderId", f.folderId);
			n.put("guid", f.guid);
			n.put("name", f.name);
			n.put("size", kb(f.size));
			n.put("path", path(f.folderId));
			n.put("type", "onlinedisk");
			Store.putIf(n, "thumb", f.thumb);
			n.put("deleted", f.deleted ? 1 : 0);
			n.put("createTime", f.createTime);
			n.put("updateTime", f.updateTime);
			Store.putIf(n, "shareLinkId", LinkPaths.linkIdOf(store, true, f.fileId, null));
			return n;
		}
	}

	/** A refusal: the error code the reply carries. */
	public static class Refused extends Exception {
		private static final long serialVersionUID = 1L;

		public Refused(String code) {
			super(code);
		}
	}

	private static final Map<Store, Disk> DISKS = Collections.synchronizedMap(new WeakHashMap<Store, Disk>());

	/** The disks of this store. */
	public static Disk of(Store store) {
		return DISKS.computeIfAbsent(store, Disk::new);
	}

	/** Bytes in the KB the app reads sizes in, rounded up: a file of a few bytes is 1KB, not 0B. */
	static long kb(long bytes) {
		return (bytes + 1023) / 1024;
	}

	/** The app's document types by extension: picture, document, music (recordings too), video, else other. */
	public static String docType(String name) {
		String n = name.toLowerCase(Locale.ROOT);
		String[][] types = { { "picture", ".jpg", ".jpeg", ".png", ".bmp", ".gif", ".ico", ".tif" },
				{ "document", ".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx", ".pdf", ".txt" },
				{ "music", ".mp3", ".aac", ".m4a", ".f4a", ".ogg", ".oga", ".amr", ".wav", ".awb", ".mid", ".mmf", ".wma", ".m4r" },
				{ "video", ".mp4", ".mov", ".flv", ".webm", ".m4v", ".avi", ".wmv", ".mvb", ".rmvb", ".3gp" } };
		for (String[] t : types) {
			for (int i = 1; i < t.length; i++) {
				if (n.endsWith(t[i])) {
					return t[0];
				}
			}
		}
		return "other";
	}

	/** The node's text, or the default when it is missing or null. */
	static String text(JsonNode n, String dflt) {
		return n == null || n.isNull() || n.isMissingNode() ? dflt : n.asText();
	}

	static Long folderId(JsonNode n) {
		return n == null || n.isNull() || n.isMissingNode() ? null : n.asLong();
	}

	static List<Long> ids(JsonNode list) {
		List<Long> ids = new ArrayList<>();
		for (JsonNode n : list) {
			ids.add(n.asLong());
		}
		return ids;
	}

	static MessageDigest digest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String hex(byte[] d) {
		StringBuilder sb = new StringBuilder();
		for (byte x : d) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	public static String md5(byte[] data) {
		return hex(digest().digest(data));
	}

	/** skip/max over a list; max 0 means all. */
	static <T> List<T> page(List<T> list, JsonNode p) {
		int skip = Math.max(0, p.path("skipResults").asInt(0));
		int max = p.path("maxResults").asInt(0);
		int end = max <= 0 ? list.size() : (int) Math.min(list.size(), (long) skip + max);
		return skip >= end ? new ArrayList<T>() : list.subList(skip, end);
	}

	interface DiskHandler {
		Reply handle(Request r, Disk d, Store.User u, JsonNode p) throws Exception;
	}

	/** The caller must be logged in; a refusal becomes its error text. */
	private static StandInServer.Handler call(Disk d, DiskHandler h) {
		return r -> {
			if (r.user == null) {
				return Reply.error("errorNoPermission");
			}
			if (!r.user.diskEnabled) {
				return Reply.error("errorPersonalDiskDisabled");
			}
			d.ensureRoot(r.user);
			try {
				return h.handle(r, d, r.user, r.body == null ? Store.MAPPER.createObjectNode() : r.body);
			} catch (Refused e) {
				return Reply.error(e.getMessage());
			}
		};
	}

	@Override
	public void register(StandInServer s) {
		Disk d = of(s.store);
		s.on("/sc/disk/getPagedPersonalFilesByFolder", call(d, DiskPaths::pagedFiles));
		s.on("/sc/disk/getPersonalFilesByType", call(d, DiskPaths::filesByType));
		s.on("/sc/disk/getPersonalFileHistory", call(d, DiskPaths::fileHistory));
		s.on("/sc/disk/searchPersonalFile", call(d, DiskPaths::search));
		s.on("/sc/disk/createPersonalFolder", call(d, (r, disk, u, p) -> Reply.json(
				disk.toJson(disk.createFolder(u, folderId(p.get("parentId")), text(p.path("name"), null))))));
		s.on("/sc/disk/renamePersonalFile", call(d, DiskPaths::renameFile));
		s.on("/sc/disk/renamePersonalFolder", call(d, DiskPaths::renameFolder));
		s.on("/sc/disk/deletePersonalFolderAndFileToRecycle", call(d, DiskPaths::deleteToRecycle));
		s.on("/sc/disk/movePersonalFolderAndFile", call(d, DiskPaths::move));
		s.on("/sc/disk/getRecyclePersonalFolderAndFile", call(d, DiskPaths::recycleList));
		s.on("/sc/disk/restorePersonalFolderAndFile", call(d, DiskPaths::restore));
		s.on("/sc/disk/deleteRecyclePersonalFolderAndFile", call(d, DiskPaths::deleteForGood));
		s.on("/sc/disk/emptyPersonalRecycle", call(d, DiskPaths::emptyRecycle));
		s.on("/os/fm/file/checkSectionUpload", call(d, DiskPaths::checkUpload));
		s.on("/os/fm/file/sectionUpload", call(d, DiskPaths::sectionUpload));
		s.on("/os/fm/sc/checkDiskFile", call(d, (r, disk, u, p) -> "onlinedisk".equals(r.params.get("tp"))
				? Reply.text(disk.checkDownload(u, Long.parseLong(r.params.get("fid"))))
				: "sharedisk".equals(r.params.get("tp")) ? checkEntDownload(r, u, Long.parseLong(r.params.get("fid")))
				: Reply.text("1&0&0")));
		s.on("/os/fm/sc/file/sectionOnlineFileDownload", call(d, DiskPaths::rangeDownload));
		StandInServer.Handler thumb = call(d, (r, disk, u, p) -> {
			byte[] data = disk.thumbnail(u, r.path.substring(r.path.lastIndexOf('/') + 1));
			return data == null ? Reply.status(404, "errorFileNotFound") : Reply.bytes(data, "image/png");
		});
		// the app asks for /os//onlinedisk/<thumb>; it arrives with the empty segment dropped
		s.onPrefix("/os/onlinedisk/", thumb);
	}

	/** PageFileQueryParam: the folder's folders, then its files, one page of them together. */
	static Reply pagedFiles(Request r, Disk d, Store.User u, JsonNode p) throws Refused {
		Folder folder = d.folder(u, folderId(p.get("folderId")));
		Long fid = folder == null ? null : folder.folderId;
		List<Object> all = new ArrayList<>();
		all.addAll(d.foldersIn(u.userId, fid));
		all.addAll(d.filesIn(u.userId, fid));
		ObjectNode reply = Store.MAPPER.createObjectNode();
		ArrayNode folders = reply.putArray("forderList");
		ArrayNode files = reply.putArray("fileList");
		for (Object o : page(all, p)) {
			if (o instanceof Folder) {
				folders.add(d.toJson((Folder) o));
			} else {
				files.add(d.toJson((DiskFile) o));
			}
		}
		reply.put("count", all.size());
		return Reply.json(reply);
	}

	private static Reply fileList(Disk d, List<DiskFile> list, JsonNode p) {
		ObjectNode reply = Store.MAPPER.createObjectNode();
		ArrayNode files = reply.putArray("fileList");
		for (DiskFile f : page(list, p)) {
			files.add(d.toJson(f));
		}
		reply.put("count", list.size());
		return Reply.json(reply);
	}

	/** FileTypeParam: the user's files of a document type, newest first. */
	static Reply filesByType(Request r, Disk d, Store.User u, JsonNode p) {
		String type = text(p.path("type"), "other");
		List<DiskFile> list = new ArrayList<>();
		for (DiskFile f : d.liveFiles(u.userId)) {
			if (docType(f.name).equals(type)) {
				list.add(f);
			}
		}
		return fileList(d, list, p);
	}

	/** PageQueryParam: the files the user uploaded, newest first. */
	static Reply fileHistory(Request r, Disk d, Store.User u, JsonNode p) {
		return fileList(d, d.liveFiles(u.userId), p);
	}

	/** SearchFileParam: the user's files whose name holds the key (case ignored), of docType when given. */
	static Reply search(Request r, Disk d, Store.User u, JsonNode p) {
		String key = text(p.path("key"), "").toLowerCase(Locale.ROOT);
		String type = p.path("docType").isTextual() ? p.get("docType").asText() : null;
		ArrayNode reply = Store.MAPPER.createArrayNode();
		for (DiskFile f : d.liveFiles(u.userId)) {
			if (f.name.toLowerCase(Locale.ROOT).contains(key) && (type == null || docType(f.name).equals(type))) {
				ObjectNode hit = reply.addObject();
				hit.put("fileDTO", d.toJson(f));
				hit.put("filePath", d.path(f.folderId));
			}
		}
		return Reply.json(reply);
	}

	static Reply renameFile(Request r, Disk d, Store.User u, JsonNode p) throws Refused {
		DiskFile f = d.file(u, p.path("fileId").asLong());
		String name = text(p.path("name"), "").trim();
		synchronized (d) {
			if (name.isEmpty()) {
				throw new Refused("errorNoRecognized");
			}
			if (d.nameUsed(u.userId, f.folderId, name, f)) {
				throw new Refused("errorSameName");
			}
			f.name = name;
			f.updateTime = System.currentTimeMillis();
		}
		return Reply.text("OK");
	}

	static Reply renameFolder(Request r, Disk d, Store.User u, JsonNode p) throws Refused {
		Folder f = d.folder(u, p.path("folderId").asLong(-1));
		String name = text(p.path("name"), "").trim();
		synchronized (d) {
			if (f == null || f.sysFolder) {
				throw new Refused("errorEditSysFolder");
			}
			if (name.isEmpty()) {
				throw new Refused("errorNoRecognized");
			}
			if (d.nameUsed(u.userId, f.parentId, name, f)) {
				throw new Refused("errorSameName");
			}
			f.name = name;
			f.updateTime = System.currentTimeMillis();
		}
		return Reply.text("OK");
	}

	/** PersonalFolderAndFileParam: all or none go to the recycle bin. */
	static Reply deleteToRecycle(Request r, Disk d, Store.User u, JsonNode p) throws Refused {
		List<Folder> folders = new ArrayList<>();
		List<DiskFile> files = new ArrayList<>();
		for (Long id : ids(p.path("folderList"))) {
			Folder f = d.folder(u, id);
			if (f == null || f.sysFolder) {
				throw new Refused("errorEditSysFolder");
			}
			folders.add(f);
		}
		for (Long id : ids(p.path("fileList"))) {
			files.add(d.file(u, id));
		}
		long now = System.currentTimeMillis();
		for (Folder f : folders) {
			f.deleted = true;
			f.deleteTime = now;
		}
		for (DiskFile f : files) {
			f.deleted = true;
			f.deleteTime = now;
		}
		return Reply.text("OK");
	}

	/** MovePersonalFolderAndFileParam: all or none move into toFolderId (the root when null). */
	static Reply move(Request r, Disk d, Store.User u, JsonNode p) throws Refused {
		Folder to = d.folder(u, folderId(p.get("toFolderId")));
		Long toId = to == null ? null : to.folderId;
		List<Folder> folders = new ArrayList<>();
		List<DiskFile> files = new ArrayList<>();
		List<String> names = new ArrayList<>();
		for (Long id : ids(p.path("folderList"))) {
			Folder f = d.folder(u, id);
			if (f == null || f.sysFolder) {
				throw new Refused("errorEditSysFolder");
			}
			for (Folder t = to; t != null; t = t.parentId == null ? null : d.folders.get(t.parentId)) {
				if (t == f) {
					// into itself or one of its own folders
					throw new Refused("errorNoPermission");
				}
			}
			folders.add(f);
			names.add(f.name.toLowerCase(Locale.ROOT));
		}
		for (Long id : ids(p.path("fileList"))) {
			DiskFile f = d.file(u, id);
			files.add(f);
			names.add(f.name.toLowerCase(Locale.ROOT));
		}
		synchronized (d) {
			for (Folder f : folders) {
				if (d.nameUsed(u.userId, toId, f.name, f) && !Objects.equals(f.parentId, toId)) {
					throw new Refused("errorSameName");
				}
			}
			for (DiskFile f : files) {
				if (d.nameUsed(u.userId, toId, f.name, f) && !Objects.equals(f.folderId, toId)) {
					throw new Refused("errorSameName");
				}
			}
			if (names.size() != names.stream().distinct().count()) {
				throw new Refused("errorSameName");
			}
			long now = System.currentTimeMillis();
			for (Folder f : folders) {
				f.parentId = toId;
				f.updateTime = now;
			}
			for (DiskFile f : files) {
				f.folderId = toId;
				f.updateTime = now;
			}
		}
		return Reply.text("OK");
	}

	/** The user's recycle bin: the folders and files put there, as PersonalFolderAndFileDTO. */
	static Reply recycleList(Request r, Disk d, Store.User u, JsonNode p) {
		ObjectNode reply = Store.MAPPER.createObjectNode();
		ArrayNode folders = reply.putArray("forderList");
		ArrayNode files = reply.putArray("fileList");
		for (Folder f : d.folders.values()) {
			if (f.userId == u.userId && f.deleted) {
				folders.add(d.toJson(f));
			}
		}
		for (DiskFile f : d.files.values()) {
			if (f.userId == u.userId && f.deleted) {
				files.add(d.toJson(f));
			}
		}
		reply.put("count", folders.size() + files.size());
		return Reply.json(reply);
	}

	/** PersonalFolderAndFileParam: all or none come back. */
	static Reply restore(Request r, Disk d, Store.User u, JsonNode p) throws Refused {
		List<Folder> folders = new ArrayList<>();
		List<DiskFile> files = new ArrayList<>();
		for (Long id : ids(p.path("folderList"))) {
			folders.add(d.binnedFolder(u, id));
		}
		for (Long id : ids(p.path("fileList"))) {
			files.add(d.binnedFile(u, id));
		}
		d.restore(u, folders, files);
		return Reply.text("OK");
	}

	/** PersonalFolderAndFileParam: items of the bin, all or none gone for good. */
	static Reply deleteForGood(Request r, Disk d, Store.User u, JsonNode p) throws Refused {
		List<Folder> folders = new ArrayList<>();
		List<DiskFile> files = new ArrayList<>();
		for (Long id : ids(p.path("folderList"))) {
			folders.add(d.binnedFolder(u, id));
		}
		for (Long id : ids(p.path("fileList"))) {
			files.add(d.binnedFile(u, id));
		}
		for (DiskFile f : files) {
			d.purge(f);
		}
		for (Folder f : folders) {
			d.purge(f);
		}
		return Reply.text("OK");
	}

	/** Everything in the user's bin gone for good. */
	static Reply emptyRecycle(Request r, Disk d, Store.User u, JsonNode p) {
		for (DiskFile f : new ArrayList<>(d.files.values())) {
			if (f.userId == u.userId && f.deleted) {
				d.purge(f);
			}
		}
		for (Folder f : new ArrayList<>(d.folders.values())) {
			if (f.userId == u.userId && f.deleted && d.folders.containsKey(f.folderId)) {
				d.purge(f);
			}
		}
		return Reply.text("OK");
	}

	/** The operator turns the user's personal disk off: its paths refuse, and the user's sessions are told ("PersonalDiskDisabled"). */
	public static void disable(StandInServer s, long userId) {
		s.store.user(userId).diskEnabled = false;
		s.push(userId, UserPaths.notice(s.store, userId, "PersonalDiskDisabled", null));
	}

	/** SectionFileUploadParam; personal disk only ("onlinedisk"). */
	static Reply checkUpload(Request r, Disk d, Store.User u, JsonNode p) throws Refused, IOException {
		if (!"onlinedisk".equals(p.path("fileType").asText())) {
			throw new Refused("errorNoPermission");
		}
		return Reply.text(d.checkUpload(u, p));
	}

	/** Multipart: "file" the block, "param" the SectionFileUploadParam JSON with blockIndex, blockSize and blockMd5. */
	static Reply sectionUpload(Request r, Disk d, Store.User u, JsonNode ignored) throws Exception {
		JsonNode p;
		byte[] data;
		try (InputStream param = r.http.getPart("param").getInputStream();
				InputStream file = r.http.getPart("file").getInputStream()) {
			p = Store.MAPPER.readTree(new String(param.readAllBytes(), StandardCharsets.UTF_8));
			data = file.readAllBytes();
		}
		if (!"onlinedisk".equals(p.path("fileType").asText())) {
			throw new Refused("errorNoPermission");
		}
		return Reply.text(d.receiveBlock(u, p, data));
	}

	/** SectionDownloadParam: the raw bytes [start, end); a refusal is HTTP 500 with its code. */
	static Reply rangeDownload(Request r, Disk d, Store.User u, JsonNode p) throws IOException {
		if ("sharedisk".equals(p.path("type").asText())) {
			return entRangeDownload(r, u, p);
		}
		if (!"onlinedisk".equals(p.path("type").asText())) {
			return Reply.status(500, "errorNoPermission");
		}
		try {
			return Reply.bytes(d.range(u, p.path("fileId").asLong(), p.path("start").asLong(-1), p.path("end").asLong(-1)),
					"application/octet-stream");
		} catch (Refused e) {
			return Reply.status(500, e.getMessage());
		}
	}


	/** An enterprise file the user may read: refused when it is gone (errorFileDeleted) or its folder is closed to the user. */
	public static EntDiskPaths.EntFile entFile(Store store, Store.User u, long fileId) throws Refused {
		EntDiskPaths.Disk ent = EntDiskPaths.Disk.of(store);
		synchronized (ent) {
			EntDiskPaths.EntFile f = ent.files.get(fileId);
			if (f == null || f.entId != u.entId || ent.gone(f)) {
				throw new Refused("errorFileDeleted");
			}
			if (!ent.perm(u, ent.folder(f.folderId)).canRead()) {
				throw new Refused("errorNoPermission");
			}
			return f;
		}
	}

	/** checkDiskFile for an enterprise file ("sharedisk"): "0&<size>&0", "1&0&0" when it is gone. */
	static Reply checkEntDownload(Request r, Store.User u, long fileId) {
		try {
			return Reply.text("0&" + entFile(r.store, u, fileId).size + "&0");
		} catch (Refused e) {
			return Reply.text("errorFileDeleted".equals(e.getMessage()) ? "1&0&0" : e.getMessage());
		}
	}

	/** sectionOnlineFileDownload for an enterprise file: the bytes [start, end); a refusal is HTTP 500 with its code. */
	static Reply entRangeDownload(Request r, Store.User u, JsonNode p) throws IOException {
		long start = p.path("start").asLong(-1);
		long end = p.path("end").asLong(-1);
		try {
			EntDiskPaths.EntFile f = entFile(r.store, u, p.path("fileId").asLong());
			if (start < 0 || end <= start || end > f.size) {
				throw new Refused("errorNoRecognized");
			}
			byte[] data = new byte[(int) (end - start)];
			try (RandomAccessFile in = new RandomAccessFile(f.content, "r")) {
				in.seek(start);
				in.readFully(data);
			}
			return Reply.bytes(data, "application/octet-stream");
		} catch (Refused e) {
			return Reply.status(500, e.getMessage());
		}
	}

}
