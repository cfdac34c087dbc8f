/*
 * Test stand-in for the app's server: the state it holds, in memory. Enterprises, departments,
 * users with their passwords, session tokens, the last user logged in per client id (for the
 * one-key AutoLogon), the messages relayed on the push channel, the versions offered per
 * platform, and a temporary folder for file content. Loaded from one seed file
 * (stubs/server/seed.json). Other areas add their own state here as plain maps and fields.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

public class Store {

	/** The seed file, relative to the project root (Maven's working directory). */
	public static final String SEED = "stubs/server/seed.json";

	public static final ObjectMapper MAPPER = new ObjectMapper();

	private static final SecureRandom RANDOM = new SecureRandom();

	public static class Enterprise {
		public long entId;
		public String entName;
		public int maxUser;
		public long shareDiskSize;
		public long shareDiskUsed;
	}

	public static class Department {
		public long deptId;
		public long entId;
		public Long parentId;
		public String name;
		public int orderValue;
	}

	public static class User {
		public long userId;
		public long entId;
		public Long deptId;
		public String userName;
		/** The plain password; the stand-in hashes it as the client does when it checks a login. */
		public String password;
		public String realName;
		/** 1 user, 2 administrator, 3 second administrator, 4 customer service. */
		public int userType = 1;
		public String empNum;
		public String jobTitle;
		public String mail;
		public String phone;
		public String mobile;
		/** "f" or "m". */
		public String gender;
		public int age;
		public Long birthday;
		public String city;
		public String major;
		public String hobby;
		public String icon;
		public String signature;
		public boolean diskEnabled = true;
		public long diskSize;
		public long diskUsed;
		public boolean personalLinkEnabled = true;
		public String userStatus;
		public boolean locked;
		public boolean blocked;
		public Long joinTime;
		public long createUserId;
		public String createUserName;
		public Long lastLoginTime;
		public String agent;
		/** SHA256(password) as hex, set when only that is known (a password sent encoded); then password is null. */
		public String passwordSha;

		/** SHA256 of the password as hex, as the client hashes it. */
		public String sha() {
			return passwordSha != null ? passwordSha : sha256(password);
		}
	}

	/** A version offered to one platform; download is a URL, or a path on the stand-in. */
	public static class Version {
		public String versionNumber;
		public boolean strict;
		public String download;
	}

	public final Map<Long, Enterprise> enterprises = new ConcurrentHashMap<>();
	public final Map<Long, Department> departments = new ConcurrentHashMap<>();
	public final Map<Long, User> users = new ConcurrentHashMap<>();
	/** token → userId. */
	public final Map<String, Long> tokens = new ConcurrentHashMap<>();
	/** client id → userId of the last login made with it. */
	public final Map<String, Long> lastLoginByClient = new ConcurrentHashMap<>();
	/** platform (the "platform" header, e.g. "android") → version offered. */
	public final Map<String, Version> versions = new ConcurrentHashMap<>();
	/** Every message relayed or pushed, in order, each a MsgDTO-shaped object. */
	public final List<ObjectNode> messages = Collections.synchronizedList(new ArrayList<ObjectNode>());
	/** "<mobile>/<ValidationType>" → the SMS code last "sent" for it (UserPaths), until it is used. */
	public final Map<String, String> sentCodes = new ConcurrentHashMap<>();
	/** userId → the user ids of that user's frequent contacts, in the order added. */
	public final Map<Long, Set<Long>> contacts = new ConcurrentHashMap<>();
	/**
	 * The video conferences, from the seed: id, entId, theme, status ("new", "held", "ended"),
	 * createTime (ms) and memberIds (user ids).
	 */
	public final List<ObjectNode> conferences = Collections.synchronizedList(new ArrayList<ObjectNode>());
	/** Where file content goes; deleted by {@link #deleteTemp()}. */
	public final File tempDir;
	/** userId → that user's address-book backups, oldest first, each as TelPaths keeps it. */
	public final Map<Long, List<ObjectNode>> telBackups = new ConcurrentHashMap<>();

	private final AtomicLong ids = new AtomicLong(1000);

	public Store() {
		try {
			tempDir = Files.createTempDirectory("standin").toFile();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A store loaded from the seed file at {@link #SEED}. */
	public static Store fromSeed() {
		return fromSeed(new File(SEED));
	}

	public static Store fromSeed(File seed) {
		Store s = new Store();
		try {
			s.load(MAPPER.readTree(seed));
		} catch (IOException e) {
			throw new IllegalStateException("cannot read seed " + seed.getAbsolutePath(), e);
		}
		return s;
	}

	/** Adds what the seed tree holds; ids given out later start above every seed id. */
	public void load(JsonNode seed) throws IOException {
		for (JsonNode n : seed.path("enterprises")) {
			Enterprise e = MAPPER.readValue(n, Enterprise.class);
			enterprises.put(e.entId, e);
			bumpIds(e.entId);
		}
		for (JsonNode n : seed.path("departments")) {
			Department d = MAPPER.readValue(n, Department.class);
			departments.put(d.deptId, d);
			bumpIds(d.deptId);
		}
		for (JsonNode n : seed.path("users")) {
			User u = MAPPER.readValue(n, User.class);
			users.put(u.userId, u);
			bumpIds(u.userId);
		}
		for (JsonNode n : seed.path("conferences")) {
			conferences.add((ObjectNode) n);
		}
		Iterator<Map.Entry<String, JsonNode>> it = seed.path("versions").getFields();
		while (it.hasNext()) {
			Map.Entry<String, JsonNode> v = it.next();
			versions.put(v.getKey(), MAPPER.readValue(v.getValue(), Version.class));
		}
	}

	private void bumpIds(long id) {
		long cur;
		while ((cur = ids.get()) < id) {
			ids.compareAndSet(cur, id);
		}
	}

	/** A new id, unique across everything in the store. */
	public long nextId() {
		return ids.incrementAndGet();
	}

	public User user(long userId) {
		return users.get(userId);
	}

	/** The user with that user name (case ignored), or null. */
	public User userByName(String userName) {
		if (userName == null) {
			return null;
		}
		for (User u : users.values()) {
			if (userName.trim().equalsIgnoreCase(u.userName)) {
				return u;
			}
		}
		return null;
	}

	/** The users of an enterprise, by id. */
	public List<User> usersOf(long entId) {
		List<User> list = new ArrayList<>();
		for (User u : users.values()) {
			if (u.entId == entId) {
				list.add(u);
			}
		}
		list.sort(Comparator.comparingLong(u -> u.userId));
		return list;
	}

	/** The departments of an enterprise, by order value. */
	public List<Department> departmentsOf(long entId) {
		List<Department> list = new ArrayList<>();
		for (Department d : departments.values()) {
			if (d.entId == entId) {
				list.add(d);
			}
		}
		list.sort(Comparator.comparingInt((Department d) -> d.orderValue).thenComparingLong(d -> d.deptId));
		return list;
	}

	/** A new session token for the user, "<userId>@<random>". */
	public String newToken(User u) {
		byte[] b = new byte[12];
		RANDOM.nextBytes(b);
		StringBuilder sb = new StringBuilder().append(u.userId).append('@');
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		String token = sb.toString();
		tokens.put(token, u.userId);
		return token;
	}

	/** The user a token belongs to, or null for a missing or unknown token. */
	public User userForToken(String token) {
		if (token == null) {
			return null;
		}
		Long id = tokens.get(token.trim());
		return id == null ? null : users.get(id);
	}

	/** SHA-256 of the UTF-8 bytes as lower-case hex, the hash the client uses. */
	public static String sha256(String text) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte x : d) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The user as the app's UserDTO reads it (no password). */
	public static ObjectNode toJson(User u) {
		ObjectNode n = MAPPER.createObjectNode();
		n.put("userId", u.userId);
		n.put("entId", u.entId);
		putIf(n, "deptId", u.deptId);
		putIf(n, "userName", u.userName);
		putIf(n, "realName", u.realName);
		n.put("userType", u.userType);
		putIf(n, "empNum", u.empNum);
		putIf(n, "jobTitle", u.jobTitle);
		putIf(n, "mail", u.mail);
		putIf(n, "phone", u.phone);
		putIf(n, "mobile", u.mobile);
		putIf(n, "gender", u.gender);
		n.put("age", u.age);
		putIf(n, "birthday", u.birthday);
		putIf(n, "city", u.city);
		putIf(n, "major", u.major);
		putIf(n, "hobby", u.hobby);
		putIf(n, "icon", u.icon);
		putIf(n, "signature", u.signature);
		n.put("diskEnabled", u.diskEnabled);
		n.put("diskSize", u.diskSize);
		n.put("diskUsed", u.diskUsed);
		n.put("personalLinkEnabled", u.personalLinkEnabled);
		putIf(n, "userStatus", u.userStatus);
		n.put("locked", u.locked);
		n.put("blocked", u.blocked);
		putIf(n, "joinTime", u.joinTime);
		n.put("createUserId", u.createUserId);
		putIf(n, "createUserName", u.createUserName);
		putIf(n, "lastLoginTime", u.lastLoginTime);
		putIf(n, "agent", u.agent);
		return n;
	}

	/**
	 * The enterprise as the app's EnterpriseDTO reads it; userCount is counted from the users,
	 * shareDiskUsed (KB) from the enterprise disk's files.
	 */
	public ObjectNode toJson(Enterprise e) {
		e.shareDiskUsed = DiskPaths.kb(EntDiskPaths.Disk.of(this).usedSize(e.entId));
		ObjectNode n = MAPPER.createObjectNode();
		putIf(n, "entName", e.entName);
		n.put("maxUser", e.maxUser);
		n.put("userCount", usersOf(e.entId).size());
		n.put("shareDiskSize", e.shareDiskSize);
		n.put("shareDiskUsed", e.shareDiskUsed);
		return n;
	}

	/** The department as the app's DepartmentDTO reads it. */
	public static ObjectNode toJson(Department d) {
		ObjectNode n = MAPPER.createObjectNode();
		n.put("deptId", d.deptId);
		n.put("entId", d.entId);
		putIf(n, "parentId", d.parentId);
		putIf(n, "name", d.name);
		n.put("orderValue", d.orderValue);
		return n;
	}

	/** Puts the value unless it is null (the app's DTOs leave such fields unset). */
	public static void putIf(ObjectNode n, String key, Object value) {
		if (value == null) {
			return;
		}
		if (value instanceof Long) {
			n.put(key, (Long) value);
		} else if (value instanceof Integer) {
			n.put(key, (Integer) value);
		} else if (value instanceof Boolean) {
			n.put(key, (Boolean) value);
		} else if (value instanceof JsonNode) {
			n.put(key, (JsonNode) value);
		} else {
			n.put(key, value.toString());
		}
	}

	/** Deletes the temporary folder and what it holds. */
	public void deleteTemp() {
		try {
			if (tempDir.exists()) {
				try (java.util.stream.Stream<Path> walk = Files.walk(tempDir.toPath())) {
					walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
				}
			}
		} catch (IOException e) {
			// left for the system's temp cleaning
		}
	}
}
