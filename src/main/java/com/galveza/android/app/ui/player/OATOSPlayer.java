package com.galveza.android.app.ui.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.FileDTO;
import com.galveza.android.filesys.QYFile;
import com.galveza.util.JSON;

import java.io.File;

/**
 * Plays an audio or video file with the system player (VideoView and MediaController).
 * Extras (OatosTools.openMedia): "type" short, "filedto" FileDTO JSON, "permissiondto" JSON,
 * "netUrl" the QYFile path of the local copy, or null when the file is not on the phone.
 */
public class OATOSPlayer extends Activity implements View.OnClickListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

	private VideoView playerView;
	private TextView loadingText;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oatos_player);

		Button returnButton = (Button) findViewById(R.id.return_button);
		titleText = (TextView) findViewById(R.id.titlebar_title);
		loadingText = (TextView) findViewById(R.id.player_loading);
		playerView = (VideoView) findViewById(R.id.playerView);
		returnButton.setOnClickListener(this);

		String netUrl = getIntent().getStringExtra("netUrl");
		FileDTO fileDTO = JSON.fromJsonAsObject(getIntent().getStringExtra("filedto"), FileDTO.class);
		// The name from the file DTO wins. Without it, the last segment of netUrl is the title,
		// and with neither the layout's own title stays.
		if (fileDTO != null && fileDTO.getName() != null) {
			titleText.setText(fileDTO.getName());
		} else if (netUrl != null) {
			titleText.setText(Uri.parse(netUrl).getLastPathSegment());
		}

		// Without a local copy there is nothing to play: the file has to be downloaded first.
		if (netUrl == null) {
			loadingText.setText(R.string.unDownload);
			return;
		}
		Uri uri;
		// getNativeFile can give null, so an existing native copy plays from a file URI and
		// anything else plays from netUrl parsed as a URI.
		File file = new QYFile(netUrl).getNativeFile();
		if (file != null && file.exists()) {
			uri = Uri.fromFile(file);
		} else {
			uri = Uri.parse(netUrl);
		}
		MediaController controller = new MediaController(this);
		// Anchoring to the player view places the playback controls over the video.
		controller.setAnchorView(playerView);
		playerView.setMediaController(controller);
		// Both listeners are set before setVideoURI starts preparing, so neither result can arrive
		// unheard.
		playerView.setOnPreparedListener(this);
		playerView.setOnErrorListener(this);
		playerView.setVideoURI(uri);
		playerView.requestFocus();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		loadingText.setVisibility(View.GONE);
		// Playback starts only once the media is prepared; the loading text shows until then.
		playerView.start();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		loadingText.setVisibility(View.VISIBLE);
		loadingText.setText(R.string.error_getEncoding);
		// Handled here, so VideoView shows no dialog of its own.
		return true;
	}

	@Override
	protected void onPause() {
		// There is no onResume here, so after a pause playback stays paused until the user resumes
		// it with the controller.
		if (playerView.isPlaying()) {
			playerView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// stopPlayback releases the media player before the activity goes.
		playerView.stopPlayback();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			finish();
			break;
		default:
			break;
		}
	}
}
