/*
 * Checks that tapping a picture in a personal-disk folder opens ViewPagerFragment with one page
 * per picture, and that a swipe moves to the next picture. PersonalDiscFragmentTest's static
 * helpers seed the files, tap rows and look up views. Each seeded file's rangesAsked list grows as
 * the app fetches it, which lets the test check which pictures were downloaded at each step.
 */
package com.galveza.android.app.fragments.image;

import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.bob;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.disk;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.page;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.png;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.put;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.tap;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.fragments.DownLoadFileFragmentTest;
import com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest;

import standin.DiskPaths;

/** A picture from the personal disk, then a swipe to the next picture of its folder. */
@RunWith(RobolectricTestRunner.class)
public class ViewPagerFragmentTest {

	/** Whether the page of the pager at that position shows a picture. */
	static boolean shown(ViewPager pager, int position) {
		// ViewPager lays page n out at left = n × width, so with a width of 480, position 1 is the
		// child whose left is 480. That page counts as shown only if its ImageView holds a
		// BitmapDrawable.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == position * pager.getWidth()) {
				return ((ImageView) page.findViewById(R.id.imageview)).getDrawable() instanceof BitmapDrawable;
			}
		}
		// No child at that offset, as before the page is laid out, counts as not shown.
		return false;
	}

	@Test
	public void showsThePictureAndSwipesToTheNext() throws Exception {
		AppHost.start();
		// nanoTime keeps the folder name from clashing with a folder already made in the same
		// store.
		DiskPaths.Folder folder = disk().createFolder(bob(), null, "Trip " + System.nanoTime());
		DiskPaths.DiskFile first = put(folder.folderId, "1 harbour.png", png(40, 30));
		DiskPaths.DiskFile second = put(folder.folderId, "2 beach.png", png(30, 40));
		// Named .jpg though it holds PNG bytes, it still counts as a picture while notes.txt does
		// not, giving the 3 pages asserted below.
		DiskPaths.DiskFile third = put(folder.folderId, "3 hills.jpg", png(20, 20));
		put(folder.folderId, "notes.txt", "not a picture".getBytes());
		DownLoadFileFragmentTest.openFolder(folder, "3 hills.jpg");

		tap("1 harbour.png");
		AppHost.waitUntil("the picture", () -> page() instanceof ViewPagerFragment && shown(view(R.id.viewpager), 0));
		ViewPager pager = view(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(AppHost.texts(PersonalDiscFragmentTest.main).contains("1 harbour.png"));
		// Opening the first picture must not fetch the second ahead of time.
		assertEquals(0, second.rangesAsked.size());

		// a swipe to the left
		pager.beginFakeDrag();
		// Ten drags of a tenth of the width each add up to one full page to the left, enough for
		// the pager to settle on page 1.
		for (int i = 0; i < 10; i++) {
			pager.fakeDragBy(-pager.getWidth() / 10f);
		}
		pager.endFakeDrag();
		AppHost.waitUntil("the next picture", () -> pager.getCurrentItem() == 1 && shown(pager, 1));
		assertTrue(AppHost.texts(PersonalDiscFragmentTest.main).contains("2 beach.png"));
		// Each picture shown so far was fetched once; the third, never shown, was not fetched at
		// all.
		assertEquals(1, first.rangesAsked.size());
		assertEquals(1, second.rangesAsked.size());
		assertEquals(0, third.rangesAsked.size());
	}
}
