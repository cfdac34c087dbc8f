/*
 * Test stand-in for the app's server: photo backup on the personal disk. Each user's photos go to
 * one backup folder, a system folder in the personal root ("Photo backup") made on the user's
 * first getBackupPicFolder (again if it is gone). The phone uploads into it with the personal
 * disk's section upload, which refuses a name the folder holds already (errorSameFile), and
 * restores from it with the disk's listing and range download (DiskPaths). getBackupPicCount is
 * the number of files the folder holds.
 */
package standin;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.jackson.node.ObjectNode;

import standin.StandInServer.Reply;

public class BackupPaths implements StandInServer.Paths {

	public static final String FOLDER_NAME = "Photo backup";

	/** Per store: each user's backup folder id. */
	private static final Map<Store, Map<Long, Long>> FOLDERS = Collections
			.synchronizedMap(new WeakHashMap<Store, Map<Long, Long>>());

	/** The user's backup folder, made when the user has none (or it is gone). */
	public static DiskPaths.Folder folder(Store store, Store.User u) {
		DiskPaths.Disk d = DiskPaths.of(store);
		Map<Long, Long> ids = FOLDERS.computeIfAbsent(store, s -> new ConcurrentHashMap<Long, Long>());
		Long id = ids.get(u.userId);
		DiskPaths.Folder f = id == null ? null : d.folders.get(id);
		if (f != null && d.live(f)) {
			return f;
		}
		synchronized (d) {
			d.ensureRoot(u);
			id = ids.get(u.userId);
			f = id == null ? null : d.folders.get(id);
			if (f == null || !d.live(f)) {
				f = d.newFolder(u, null, FOLDER_NAME);
				f.sysFolder = true;
				ids.put(u.userId, f.folderId);
			}
			return f;
		}
	}

	@Override
	public void register(StandInServer s) {
		// the app sends this serviceType with a trailing space; the stand-in dispatches on it trimmed
		s.on("/sc/disk/getBackupPicFolder", r -> Reply.json(DiskPaths.of(r.store).toJson(folder(r.store, r.user))));
		s.on("/sc/disk/getBackupPicCount", r -> {
			DiskPaths.Folder f = folder(r.store, r.user);
			ObjectNode reply = Store.MAPPER.createObjectNode();
			reply.put("count", String.valueOf(DiskPaths.of(r.store).filesIn(r.user.userId, f.folderId).size()));
			return Reply.json(reply);
		});
	}
}
