package com.galveza.android.app.ui.pdf;

import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.bob;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.disk;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.put;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.fragments.DownLoadFileFragmentTest;
import com.galveza.android.app.fragments.disc.EntDiskSteps;
import com.galveza.android.app.ui.MainActivity;

import standin.DiskPaths;
import standin.EntDiskPaths;
import standin.ViewerPaths;

/** Office documents open as the PDF the server converts them to, in the PDF viewer. */
@RunWith(RobolectricTestRunner.class)
public class MuPDFActivityTest {

	static String shown(Activity viewer, int id) {
		return ((TextView) viewer.findViewById(id)).getText().toString();
	}

	/** The PDF the viewer opened (the one the phone keeps), checked against the stand-in's conversion. */
	static void checkConversion(Activity viewer, String key, String name) throws Exception {
		byte[] pdf = ViewerPaths.conversions(AppHost.server.store).get(key);
		assertNotNull(pdf);
		assertArrayEquals(pdf, Files.readAllBytes(new File(viewer.getIntent().getData().getPath()).toPath()));
		assertEquals(name, shown(viewer, R.id.docNameText));
		assertEquals("1", shown(viewer, R.id.pageNumber));
	}

	@Test
	public void officeDocumentOpensAsPdf() throws Exception {
		AppHost.start();
		// The nanoTime suffix keeps this folder's name apart from folders made by other runs.
		DiskPaths.Folder folder = disk().createFolder(bob(), null, "Reports " + System.nanoTime());
		DiskPaths.DiskFile file = put(folder.folderId, "Report (May).docx", "PK not really a document".getBytes());
		DownLoadFileFragmentTest.openFolder(folder, "Report (May).docx");

		tap("Report (May).docx");
		Activity viewer = AppHost.next();
		assertEquals(MuPDFActivity.class, viewer.getClass());
		checkConversion(viewer, "onlinedisk/" + file.fileId, "Report (May).docx");
		// the phone keeps the converted copy, not the document
		assertEquals(file.guid + ".pdf", new File(viewer.getIntent().getData().getPath()).getName());
		// Opening it asked for no ranges of the document itself.
		assertEquals(0, file.rangesAsked.size());
	}

	@Test
	public void enterpriseSheetOpensAsPdf() throws Exception {
		EntDiskPaths.EntFile sheet = EntDiskSteps.disk().addFile(202L, "Budget " + System.nanoTime() + ".xlsx", "PK sheet".getBytes(), 101L);
		MainActivity main = EntDiskSteps.login("bob");
		EntDiskSteps.tap(EntDiskSteps.openEnt(main, "Engineering", sheet.name), sheet.name);
		Activity viewer = AppHost.next();
		checkConversion(viewer, "sharedisk/" + sheet.fileId, sheet.name);
	}
}
