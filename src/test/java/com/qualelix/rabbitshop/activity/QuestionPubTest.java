/*
 * Robolectric tests for QuestionPub, the screen that composes a post with pictures for catalog 6.
 * start() opens it and waits for its three censor words. choose, pick, shown and
 * longPressAndConfirm tap the picker dialog, feed a real PNG back as a gallery result, read the
 * width of a slot's picture, and delete a slot through its confirm dialog. The tests cover a draft
 * outliving a destroyed screen, removal shifting later pictures down, the order of the upload
 * checks, thirty full slots, and a camera result with no picture.
 */
package com.qualelix.rabbitshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.qualelix.rabbitshop.BackendTestCase;
import com.qualelix.rabbitshop.EcmobileApp;
import com.qualelix.rabbitshop.R;
import com.qualelix.rabbitshop.api.Post;
import com.qualelix.rabbitshop.api.impl.RabbitGetApiImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class QuestionPubTest extends BackendTestCase {
	final EcmobileApp app = (EcmobileApp) RuntimeEnvironment.getApplication();

	ActivityController<QuestionPub> start() throws Exception {
		Intent intent = new Intent(app, QuestionPub.class).putExtra("catalog_id", 6);
		ActivityController<QuestionPub> c = Robolectric.buildActivity(QuestionPub.class, intent).setup();
		// The upload checks match against these words, so every test waits for them before typing
		// or tapping.
		waitFor(() -> c.get().censorWords.size() == 3);
		return c;
	}

	/** Taps the pick button and the dialog item; gives the request the screen started. */
	static ShadowActivity.IntentForResult choose(QuestionPub p, int item) {
		p.findViewById(R.id.pick_button).performClick();
		// Item 0 is the gallery (ACTION_GET_CONTENT) and item 1 the camera (ACTION_IMAGE_CAPTURE),
		// as draftsPicturesRemovalAndPublish asserts.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return shadowOf(p).getNextStartedActivityForResult();
	}

	/** Picks from the gallery a real PNG the given pixels wide. */
	static void pick(QuestionPub p, int width) throws Exception {
		File file = File.createTempFile("pick", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The image is 4 pixels tall and width pixels wide, so the width that shown() reads
			// back tells which pick sits in a slot; for example, pick(p, 7) gives shown(p, 0) ==
			// 7.
			Bitmap.createBitmap(width, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		int before = p.getImageCount();
		// The result goes back to the request the gallery item started, carrying the file's Uri.
		// The picture is then awaited as a count one higher than before.
		shadowOf(p).receiveResult(choose(p, 0).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		waitFor(() -> p.getImageCount() == before + 1);
	}

	/** Width of the picture the slot shows, 0 for the empty-slot image. */
	static int shown(QuestionPub p, int slot) {
		Drawable d = ((ImageView) p.imageViews.get(slot)).getDrawable();
		// An empty slot shows R.drawable.default_image, found through the shadow's resource id;
		// any other drawable is read as a BitmapDrawable.
		return shadowOf(d).getCreatedFromResId() == R.drawable.default_image ? 0 : ((BitmapDrawable) d).getBitmap().getWidth();
	}

	static void longPressAndConfirm(QuestionPub p, int slot) throws Exception {
		((View) p.imageViews.get(slot)).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
	}

	static void setText(QuestionPub p, String title, String body) {
		p.titleInput.setText(title);
		p.contentInput.setText(body);
	}

	@Test
	public void draftsPicturesRemovalAndPublish() throws Exception {
		ActivityController<QuestionPub> first = start();
		setText(first.get(), "兔子不吃草", "怎么办");
		// The first screen is paused, stopped and destroyed with text typed in. A new screen must
		// restore that title and body, and after publishing, temp_post_title and temp_post_content
		// are gone.
		first.pause().stop().destroy();
		QuestionPub p = start().get();
		assertEquals("兔子不吃草", p.titleInput.getText().toString());
		assertEquals("怎么办", p.contentInput.getText().toString());

		assertEquals(Intent.ACTION_GET_CONTENT, choose(p, 0).intent.getAction());
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, choose(p, 1).intent.getAction());

		// The first picture also makes image_row1 visible.
		pick(p, 7);
		assertEquals(7, shown(p, 0));
		assertEquals(View.VISIBLE, p.findViewById(R.id.image_row1).getVisibility());
		pick(p, 9);
		// Deleting slot 0 of two moves the 9-wide picture into slot 0 and leaves slot 1 empty.
		longPressAndConfirm(p, 0);
		assertEquals(9, shown(p, 0));
		assertEquals(0, shown(p, 1));
		assertEquals(1, p.getImageCount());

		signInAs(1);
		// Uploading as user 1 closes the screen. The backend holds exactly one file, and
		// post_img_1 of the first post in sector 6 ends with that file's name.
		p.findViewById(R.id.upload_button).performClick();
		waitFor(p::isFinishing);
		assertEquals(1, backend.files.size());
		Post post = new RabbitGetApiImpl().getSnsPosts(6, 0, 0)[0];
		assertEquals("兔子不吃草", post.getTitle());
		assertTrue(post.getPost_img_1().endsWith(backend.files.keySet().iterator().next()));
		assertNull(app.getProperty("temp_post_title"));
		assertNull(app.getProperty("temp_post_content"));
	}

	@Test
	public void uploadChecksTitleThenBodyThenCensorWords() throws Exception {
		QuestionPub p = start().get();
		// Each pair is built so its expected error comes from the first check that fails. An empty
		// title wins over a bad body, and an empty body is reported before a bad title; bad words
		// are caught in the title and in the body.
		String[][] texts = {{"", "违禁词"}, {"买spam", ""}, {"买spam", "正文"}, {"标题", "这是违禁词"}};
		int[] errors = {R.string.activity_question_pub_error_title_required,
				R.string.activity_question_pub_error_content_required,
				R.string.activity_question_pub_error_bad_words, R.string.activity_question_pub_error_bad_words};
		for (int i = 0; i < texts.length; i++) {
			setText(p, texts[i][0], texts[i][1]);
			p.findViewById(R.id.upload_button).performClick();
			assertEquals(texts[i][0] + "/" + texts[i][1], p.getString(errors[i]), latestToast());
		}
		// None of the four cases gets as far as showing a dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void removingFromThirtyFullSlotsShiftsAndFreesTheLast() throws Exception {
		QuestionPub p = start().get();
		// Widths 1 to 30 make each slot's picture identifiable by its pick.
		for (int i = 1; i <= 30; i++) {
			pick(p, i);
			if (i == 3) {
				// The third picture shows the next line of slots.
				assertEquals(View.VISIBLE, p.findViewById(R.id.image_row3_button).getVisibility());
			}
		}
		// Once all thirty slots are full, another tap is refused with a limit toast.
		p.findViewById(R.id.picLabel0).performClick();
		assertEquals("上传图片已经达到上限", latestToast());

		// Removing slot 1 (width 2) moves each later picture down one slot: slot 1 shows 3 and
		// slot 28 shows 30, while slot 29 is left empty.
		longPressAndConfirm(p, 1);
		assertEquals(1, shown(p, 0));
		assertEquals(3, shown(p, 1));
		assertEquals(30, shown(p, 28));
		assertEquals(0, shown(p, 29));
		assertEquals(29, p.getImageCount());
	}

	@Test
	public void aResultWithoutPictureDoesNotBlockUpload() throws Exception {
		QuestionPub p = start().get();
		// The camera result carries an empty Intent with no data Uri.
		shadowOf(p).receiveResult(choose(p, 1).intent, Activity.RESULT_OK, new Intent());
		// Fails by timing out while the screen still thinks a picture is being saved.
		waitFor(() -> !p.uploading);
		// After that, a normal upload must still finish the screen.
		signInAs(1);
		setText(p, "标题", "正文");
		p.findViewById(R.id.upload_button).performClick();
		waitFor(p::isFinishing);
	}
}
