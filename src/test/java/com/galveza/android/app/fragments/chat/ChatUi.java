package com.galveza.android.app.fragments.chat;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.fragments.disc.EntDiskSteps;
import com.galveza.android.app.ui.MainActivity;
import com.pulltorefresh.lib.PullToRefreshListView;

import io.socket.client.IO;
import io.socket.client.Socket;
import standin.Store;

/**
 * Steps of the colleague, chat and conference tests, done as a user does them: a row of the
 * menu or a notification's intent, the page shown, tabs, list rows, a pull to refresh.
 */
public class ChatUi {

	/**
	 * The device's own TabHost in place of Robolectric's stand-in for it (which puts the tab views
	 * in the host, not in its TabWidget, and clicks on them do nothing): test classes that show
	 * the colleague page name it in their @Config(shadows).
	 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/** The device's own TabSpec, with RealTabHost. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Delivers an intent to the running screen as a notification's tap does (SINGLE_TOP). */
	public static void deliver(Activity screen, Intent intent) throws Exception {
		ReflectionHelpers.callInstanceMethod(screen, "onNewIntent", ClassParameter.from(Intent.class, intent));
		AppHost.waitUntil("the intent handled", () -> true);
	}

	/** Opens the page of the right menu's row with that text, as a user does after a swipe. */
	public static Fragment menu(MainActivity main, int row, Class<?> type) throws Exception {
		EntDiskSteps.menu(main, main.getString(row), type);
		return page(main);
	}

	/** The page shown in the main content. */
	public static Fragment page(FragmentActivity main) throws Exception {
		AppHost.waitUntil("the page", () -> true);
		main.getSupportFragmentManager().executePendingTransactions();
		return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
	}

	/** Waits until the page shown is of the type, and gives it. */
	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T page(FragmentActivity main, Class<T> type) throws Exception {
		final Fragment[] f = new Fragment[1];
		AppHost.waitUntil(type.getSimpleName(), () -> type.isInstance(f[0] = pageNow(main)));
		return (T) f[0];
	}

	private static Fragment pageNow(FragmentActivity main) {
		main.getSupportFragmentManager().executePendingTransactions();
		return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
	}

	/** Taps tab i of the colleague page and gives the tab's fragment. */
	public static Fragment tab(Fragment page, int i) throws Exception {
		FragmentTabHost host = (FragmentTabHost) page.getView().findViewById(android.R.id.tabhost);
		host.getTabWidget().getChildTabViewAt(i).performClick();
		AppHost.waitUntil("the tab", () -> true);
		page.getChildFragmentManager().executePendingTransactions();
		return page.getChildFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	/** The texts of a view and its children that are shown. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The rows of a list as their texts, one string per row (the list laid out as on screen). */
	public static List<String> rows(ListView list) {
		layout(list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getFirstVisiblePosition() + i >= list.getHeaderViewsCount()) {
				rows.add(String.join(" ", texts(list.getChildAt(i))));
			}
		}
		return rows;
	}

	/** The row of the list that shows a text starting with the text. */
	public static View row(ListView list, String text) {
		layout(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			for (String t : texts(list.getChildAt(i))) {
				if (t.startsWith(text)) {
					return list.getChildAt(i);
				}
			}
		}
		throw new AssertionError("no row \"" + text + "\" in " + rows(list));
	}

	/** Taps the row of the list that shows a text starting with the text. */
	public static void tap(ListView list, String text) throws Exception {
		View row = row(list, text);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		AppHost.waitUntil("the tap", () -> true);
	}

	private static void layout(View view) {
		View root = view.getRootView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 40000);
	}

	/** The list inside a pull-to-refresh list of the fragment. */
	public static ListView list(Fragment f, int id) {
		return ((PullToRefreshListView) f.getView().findViewById(id)).getRefreshableView();
	}

	/** Pulls the list down and lets go, as a user asks for a refresh. */
	public static void pull(Fragment f, int id) throws Exception {
		PullToRefreshListView view = (PullToRefreshListView) f.getView().findViewById(id);
		long t = SystemClock.uptimeMillis();
		float[] ys = { 5, 60, 600, 600 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], 10, ys[i], 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
		AppHost.waitUntil("the pull", () -> true);
	}

	/**
	 * The other side of a chat: a user logged in on the stand-in (its login path) and connected
	 * to its push channel as a plain socket.io client, as another device would be.
	 */
	public static class Peer implements AutoCloseable {
		public final long userId;
		public final String token;
		private final Socket socket;
		/** The "message" events received, as MsgDTO JSON. */
		public final BlockingQueue<JSONObject> received = new LinkedBlockingQueue<JSONObject>();

		public Peer(String userName, String password) throws Exception {
			String nonce = UUID.randomUUID().toString();
			JSONObject logon = new JSONObject().put("userName", userName).put("nonce", nonce)
					.put("hashKey", Store.sha256(userName + Store.sha256(password) + nonce))
					.put("clientId", UUID.randomUUID().toString());
			HttpURLConnection http = (HttpURLConnection) new URL("http://" + AppHost.server.getHost()
					+ "/os/flexService").openConnection();
			http.setRequestMethod("POST");
			http.setRequestProperty("serviceType", "/pub/user/logon");
			http.setDoOutput(true);
			try (OutputStream out = http.getOutputStream()) {
				out.write(logon.toString().getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = http.getInputStream()) {
				token = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("token");
			}
			userId = AppHost.server.store.userForToken(token).userId;
			IO.Options options = new IO.Options();
			options.transports = new String[] { "polling" };
			options.forceNew = true;
			options.reconnection = true;
			Map<String, List<String>> headers = new HashMap<String, List<String>>();
			headers.put("ei", Collections.singletonList("1"));
			headers.put("UT", Collections.singletonList(token));
			headers.put("ci", Collections.singletonList(UUID.randomUUID().toString()));
			options.extraHeaders = headers;
			socket = IO.socket(URI.create("http://" + AppHost.server.getHost()), options);
			socket.on("message", args -> {
				for (Object a : args) {
					try {
						received.add(new JSONObject(a.toString()));
					} catch (JSONException e) {
						throw new IllegalStateException(e);
					}
				}
			});
			socket.connect();
			AppHost.waitUntil(userName + " connected", this::connected);
		}

		/** Sends a chat text to a colleague the way the app does ({"content": MsgDTO, "type": "message"}). */
		public void send(long receiverId, String text) throws JSONException {
			JSONObject msg = new JSONObject().put("senderId", userId).put("receiverId", receiverId)
					.put("msgType", "Chat").put("msgBody", text);
			socket.send(new JSONObject().put("content", msg.toString()).put("type", "message").toString());
		}

		/** The next message received, waiting for it while the app works. */
		public JSONObject next() throws Exception {
			final JSONObject[] m = new JSONObject[1];
			AppHost.waitUntil("a message to user " + userId, () -> (m[0] = received.poll()) != null);
			return m[0];
		}

		@Override
		public void close() throws Exception {
			socket.disconnect();
			AppHost.waitUntil("disconnected", () -> !connected());
		}

		private boolean connected() {
			return AppHost.server.connections(userId).stream().anyMatch(c -> token.equals(c.token));
		}
	}
}
