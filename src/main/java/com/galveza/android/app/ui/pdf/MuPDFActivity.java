package com.galveza.android.app.ui.pdf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.tools.Tools;

import java.io.File;
import java.io.IOException;

/**
 * Opens a PDF (office files arrive as their converted PDF). Started by OatosTools.openPdf with
 * ACTION_VIEW, data file:///<absolute path> of type application/pdf, and the extras "filePath"
 * (QYFile path), "fileName", "type" short, "filedto", "permissiondto" and "fileParentPath".
 * The document is shown by PdfStandInView.
 */
public class MuPDFActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mupdf);

		Button returnButton = (Button) findViewById(R.id.return_button);
		TextView titleText = (TextView) findViewById(R.id.titlebar_title);
		PdfStandInView pdfView = (PdfStandInView) findViewById(R.id.readlayout);
		returnButton.setOnClickListener(this);

		// The data URI comes before "filePath". A URI without a path falls back to the extra.
		File file = null;
		Uri uri = getIntent().getData();
		if (uri != null && uri.getPath() != null) {
			file = new File(uri.getPath());
		} else if (getIntent().getStringExtra("filePath") != null) {
			file = new QYFile(getIntent().getStringExtra("filePath")).getNativeFile();
		}
		// Without "fileName" the title is the file's own name. It stays null when no file is
		// found.
		String fileName = getIntent().getStringExtra("fileName");
		if (fileName == null && file != null) {
			fileName = file.getName();
		}
		titleText.setText(fileName);

		// The title is set before this check, so a missing file still shows its name. The screen
		// stays open with only a toast.
		if (file == null || !file.exists()) {
			Tools.toast(this, R.string.errorFileNotFound);
			return;
		}
		// If the file cannot be read, a toast is shown and the title stays; the screen does not
		// close.
		try {
			pdfView.setDocument(file, fileName);
		} catch (IOException e) {
			e.printStackTrace();
			Tools.toast(this, R.string.error_getEncoding);
		}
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
