/*
 * Test stand-in for the app's server: the paths of the tools and settings pages. The mobile data
 * traffic of a number (/sc/unicom/queryTraffic: the carrier's packages of that number, which the
 * stand-in holds as plan() put them, each answered with its total, used and remaining amounts in KB
 * and in MB); feedback (/pub/log/feedback: kept in order, with who sent it). The state is one
 * Settings per Store (SettingsPaths.of(store)).
 */
package standin;

import java.util.Collections;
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

	/** The carrier gives the number a data package of that size, already used by usedKB. */
	public static void plan(StandInServer s, String mobile, String name, long totalKB, long usedKB) {
		Package p = new Package();
		p.name = name;
		p.start = new java.text.SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new java.util.Date());
		p.totalKB = totalKB;
		p.usedKB = usedKB;
		of(s.store).traffic.computeIfAbsent(mobile, k -> new CopyOnWriteArrayList<>()).add(p);
	}
}
