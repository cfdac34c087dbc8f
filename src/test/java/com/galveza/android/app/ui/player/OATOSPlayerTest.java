package com.galveza.android.app.ui.player;

import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.bob;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.disk;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.idle;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.put;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.rowView;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.view;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.fragments.DownLoadFileFragmentTest;

import standin.DiskPaths;

/** A song from the personal disk: downloaded from its page, then played. */
@RunWith(RobolectricTestRunner.class)
public class OATOSPlayerTest {

	@Test
	public void playsTheDownloadedFile() throws Exception {
		AppHost.start();
		DiskPaths.Folder folder = disk().createFolder(bob(), null, "Songs " + System.nanoTime());
		// 300000 random bytes; the fixed seed 7 gives the same song on every run.
		byte[] song = new byte[300000];
		new java.util.Random(7).nextBytes(song);
		DiskPaths.DiskFile file = put(folder.folderId, "tune.mp3", song);
		DownLoadFileFragmentTest.openFolder(folder, "tune.mp3");

		// the file's page; its icon downloads the song and plays it
		rowView("tune.mp3").findViewById(R.id.right_expand).performClick();
		idle();
		view(R.id.fileicon).performClick();
		Activity player = AppHost.next();
		assertEquals(OATOSPlayer.class, player.getClass());
		VideoView video = (VideoView) player.findViewById(R.id.playerView);
		ShadowVideoView shadow = shadowOf(video);
		File local = new File(Uri.parse(shadow.getVideoURIString()).getPath());
		assertArrayEquals(song, Files.readAllBytes(local.toPath()));
		// The download took two range requests.
		assertEquals(2, file.rangesAsked.size());
		// The video does not play until the media system reports it ready.
		assertFalse(video.isPlaying());

		// the media system has the song ready
		shadow.getOnPreparedListener().onPrepared(null);
		assertTrue(video.isPlaying());
		assertEquals(View.GONE, player.findViewById(R.id.player_loading).getVisibility());
		assertTrue(AppHost.texts(player).contains("tune.mp3"));
	}
}
