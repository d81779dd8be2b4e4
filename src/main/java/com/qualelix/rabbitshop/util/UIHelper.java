/*
 * Gathers small helpers the screens call. They show short toasts and keep draft text in the
 * application object under a key. They also give a listener that finishes an activity and one that
 * hides the keyboard, pick images through startActivityForResult, and open the post detail and
 * editor screens. Drafts go out through createTempTextWatcher, which writes on every edit, and
 * come back through restoreTempText, which reads the same key. Image picking takes two steps:
 * selectImageFromLocal or selectImageFromCamera starts the picker, then the activity's
 * onActivityResult hands its requestCode and data to getBitmapFromAdf.
 */
package com.qualelix.rabbitshop.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.qualelix.rabbitshop.EcmobileApp;
import com.qualelix.rabbitshop.activity.QuestionDetail;
import com.qualelix.rabbitshop.activity.QuestionPub;

import java.io.IOException;
import java.io.InputStream;

/**
 * Toasts, drafts, picture picking and the screen changes the community screens share.
 */
public class UIHelper {
	/**
	 * These two request codes tell getBitmapFromAdf how to read a result. Any code other than the
	 * camera's is read as a content URI.
	 */
	public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;
	public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToastText(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Keeps the text as a draft under key, so restoreTempText can put it back later.
	 */
	public static TextWatcher createTempTextWatcher(final Context context, final String key) {
		return new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			// Every edit overwrites the stored value, so the key always holds the latest text,
			// including an empty string after the field is cleared.
			public void afterTextChanged(Editable s) {
				((EcmobileApp) context.getApplicationContext()).setProperty(key, s.toString());
			}
		};
	}

	public static void restoreTempText(Context context, EditText editText, String key) {
		String draft = ((EcmobileApp) context.getApplicationContext()).getProperty(key);
		// A missing or empty draft leaves the field as it is. setSelection puts the cursor after
		// the restored text.
		if (!StringUtils.isEmpty(draft)) {
			editText.setText(draft);
			editText.setSelection(draft.length());
		}
	}

	public static View.OnClickListener getBackListener(final Activity activity) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				activity.finish();
			}
		};
	}

	/**
	 * A tap on the screen's background hides the keyboard.
	 */
	public static View.OnClickListener getRootClickListener(final Activity activity) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		};
	}

	public static void selectImageFromLocal(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD);
	}

	public static void selectImageFromCamera(Activity activity) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		activity.startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA);
	}

	/**
	 * The picture a gallery or camera result holds, scaled down to at most width pixels across; null
	 * when there is none.
	 */
	public static Bitmap getBitmapFromAdf(Activity activity, int requestCode, Intent data, int width) {
		Bitmap bitmap = null;
		if (data == null) {
			return null;
		}
		// A camera result carries the picture in its "data" extra, and no URI is read.
		if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA) {
			if (data.getExtras() != null) {
				bitmap = (Bitmap) data.getExtras().get("data");
			}
		} else if (data.getData() != null) {
			try {
				// On IOException the stack trace is printed and the bitmap stays null, so the
				// method returns null.
				InputStream in = activity.getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Only pictures wider than width are scaled. The height keeps the aspect ratio in integer
		// math: for example, 2000x1500 with width 500 gives 1500*500/2000 = 375.
		if (bitmap != null && bitmap.getWidth() > width) {
			bitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
		}
		return bitmap;
	}

	public static void showPostDetail(Context context, int postId) {
		Intent intent = new Intent(context, QuestionDetail.class);
		intent.putExtra("post_id", postId);
		context.startActivity(intent);
	}

	public static void showPostEditor(Context context, int sectorId) {
		Intent intent = new Intent(context, QuestionPub.class);
		// The editor gets the sector under the key "catalog_id", not "sector_id".
		intent.putExtra("catalog_id", sectorId);
		context.startActivity(intent);
	}

	/**
	 * Opens the post a reply belongs to, at that reply.
	 */
	public static void showCommentReply(Context context, int postId, int commentId) {
		Intent intent = new Intent(context, QuestionDetail.class);
		intent.putExtra("post_id", postId);
		// This opens the same screen as showPostDetail, with comment_id added.
		intent.putExtra("comment_id", commentId);
		context.startActivity(intent);
	}
}
