/*
 * Test stand-in for the app's server: share links, personal (/sc/personalLink/*) and enterprise
 * (/sc/shareLink/*). A link belongs to one file or folder; creating one for an item that has one
 * gives that link again. A link holds its code (the share page is /os/share.html?lc=<code>), a
 * password, a download limit and an expiry. Personal links are their owner's; enterprise links
 * need the share permission of the folder (EntDiskPaths). The listings of both disks show an
 * item's link id. Personal files and folders are those of the personal disk (DiskPaths).
 */
package standin;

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
		DiskPaths.Disk p = DiskPaths.of(r.store);
		synchronized (p) {
			Long id = EntDiskPaths.id(r.body, file ? "fileId" : "folderId");
			Long owner = null;
			if (file && id != null && p.files.containsKey(id) && p.live(p.files.get(id))) {
				owner = p.files.get(id).userId;
			} else if (!file && id != null && p.folders.containsKey(id) && p.live(p.folders.get(id))) {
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
		DiskPaths.Disk p = DiskPaths.of(r.store);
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
				if (l.fileId != null && p.files.containsKey(l.fileId) && p.live(p.files.get(l.fileId))) {
					files.add(p.toJson(p.files.get(l.fileId)));
				} else if (l.folderId != null && p.folders.containsKey(l.folderId) && p.live(p.folders.get(l.folderId))) {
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
