/*
 * Lets a user write a titled question, attach up to 30 pictures and send it. Pictures live in 30
 * slots backed by parallel lists of views, rows, labels, files and bitmaps. Filled slots are
 * packed from slot 0, a non-null file entry marks a slot as filled, and getImageCount counts that
 * packed prefix. onActivityResult decodes a picked image on a worker thread, and a main-thread
 * handler places it in the first empty slot, while removeImageAt shifts later slots down. The
 * upload button checks the text against censor words fetched in onCreate, then publish writes the
 * bitmaps to temp PNGs and posts on another thread.
 */
package com.qualelix.rabbitshop.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.qualelix.rabbitshop.EcmobileApp;
import com.qualelix.rabbitshop.EcmobileManager;
import com.qualelix.rabbitshop.R;
import com.qualelix.rabbitshop.api.Post;
import com.qualelix.rabbitshop.api.impl.RabbitGetApiImpl;
import com.qualelix.rabbitshop.model.CensorWordsModel;
import com.qualelix.rabbitshop.util.StringUtils;
import com.qualelix.rabbitshop.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionPub extends BaseActivity  implements BusinessResponse {
	
	private TextView pickButton;
	private FrameLayout rootLayout;
	
	EditText titleInput;
	EditText contentInput;
	
	/**
	 * Extra rows tied to the picture count: imageRowN is visible exactly while at least N pictures
	 * are placed. onActivityResult shows imageRow3 when the third picture lands, and removeImageAt
	 * hides it again once the count falls to 2.
	 */
	LinearLayout imageRow3;
	LinearLayout imageRow6;
	LinearLayout imageRow9;
	LinearLayout imageRow12;
	LinearLayout imageRow15;
	LinearLayout imageRow18;
	LinearLayout imageRow21;
	LinearLayout imageRow24;
	LinearLayout imageRow27;

	
	ProgressDialog progressDialog;	
	Post postRequest;
	InputMethodManager inputMethodManager;
	private CensorWordsModel censorWordsModel;
	ImageView uploadButton;
	
	/**
	 * Title and body as read at the last upload click that got past the uploading check; publish
	 * copies them into the request.
	 */
	String draftTitle;
	String draftContent;
	/**
	 * The hard cap on pictures.
	 */
	final int maxImages = 30;
	/**
	 * Parallel per-slot lists, each indexed 0 to 29 once initViews has run. Filled slots must stay
	 * packed from slot 0, because getImageCount stops at the first null file and every add or
	 * remove works from that count.
	 */
	List<ImageView> imageViews;
	List<LinearLayout> imageRows;
	List<TextView> imageLabels;
	List<File> imageFiles;
	List<Bitmap> imageBitmaps;
	/**
	 * Name prefix of the temp PNGs: slot i uses TEMP_IMAGE_DIR + this key + i + ".png".
	 */
	String tempImageKey;
	/**
	 * Sent as the post's sector id. onCreate replaces it with the catalog_id extra, which also
	 * falls back to 5.
	 */
	int catalogId;
	/**
	 * True from the moment a picked image starts decoding until the handler has its result. While it is
	 * true, the upload button only shows a wait toast.
	 */
	boolean uploading;
	/**
	 * Filled by OnMessageResponse; until that reply arrives the list is empty, and isClean accepts
	 * any text.
	 */
	List<String> censorWords;
	
	/**
	 * The capacities only reserve room, and each list stays empty until initViews. imageFiles and
	 * imageBitmaps get their 30 null entries there.
	 */
	public QuestionPub() {
		imageViews = new ArrayList<ImageView>(maxImages);
		imageRows = new ArrayList<LinearLayout>(maxImages);
		imageLabels = new ArrayList<TextView>(maxImages);
		imageFiles = new ArrayList<File>(maxImages);
		imageBitmaps = new ArrayList<Bitmap>(maxImages);
		tempImageKey = "temp_tweet_image";
		catalogId = 5;
		uploading = false;
		censorWords = new ArrayList<String>();

	}
	
	/**
	 * Must run after setContentView, since every view here comes from findViewById. It must also
	 * run only once, since it appends to the slot lists.
	 */
	private void initViews() {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		rootLayout = (FrameLayout) findViewById(R.id.root_layout);
		
		pickButton = (TextView)this.findViewById(R.id.pick_button);
		titleInput = (EditText) findViewById(R.id.title_input);

		imageViews.add((ImageView)findViewById(R.id.image0));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image1));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image2));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image3));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image4));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image5));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image6));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image7));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image8));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image9));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image10));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image11));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image12));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image13));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image14));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image15));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image16));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image17));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image18));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image19));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image20));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image21));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image22));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image23));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image24));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image25));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image26));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image27));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image28));imageFiles.add(null);imageBitmaps.add(null);
		imageViews.add((ImageView)findViewById(R.id.image29));imageFiles.add(null);imageBitmaps.add(null);		
		
		imageLabels.add((TextView)findViewById(R.id.picLabel0));
		imageLabels.add((TextView)findViewById(R.id.picLabel1));
		imageLabels.add((TextView)findViewById(R.id.picLabel2));
		imageLabels.add((TextView)findViewById(R.id.picLabel3));
		imageLabels.add((TextView)findViewById(R.id.picLabel4));
		imageLabels.add((TextView)findViewById(R.id.picLabel5));
		imageLabels.add((TextView)findViewById(R.id.picLabel6));
		imageLabels.add((TextView)findViewById(R.id.picLabel7));
		imageLabels.add((TextView)findViewById(R.id.picLabel8));
		imageLabels.add((TextView)findViewById(R.id.picLabel9));
		imageLabels.add((TextView)findViewById(R.id.picLabel10));
		imageLabels.add((TextView)findViewById(R.id.picLabel11));
		imageLabels.add((TextView)findViewById(R.id.picLabel12));
		imageLabels.add((TextView)findViewById(R.id.picLabel13));
		imageLabels.add((TextView)findViewById(R.id.picLabel14));
		imageLabels.add((TextView)findViewById(R.id.picLabel15));
		imageLabels.add((TextView)findViewById(R.id.picLabel16));
		imageLabels.add((TextView)findViewById(R.id.picLabel17));
		imageLabels.add((TextView)findViewById(R.id.picLabel18));
		imageLabels.add((TextView)findViewById(R.id.picLabel19));
		imageLabels.add((TextView)findViewById(R.id.picLabel20));
		imageLabels.add((TextView)findViewById(R.id.picLabel21));
		imageLabels.add((TextView)findViewById(R.id.picLabel22));
		imageLabels.add((TextView)findViewById(R.id.picLabel23));
		imageLabels.add((TextView)findViewById(R.id.picLabel24));
		imageLabels.add((TextView)findViewById(R.id.picLabel25));
		imageLabels.add((TextView)findViewById(R.id.picLabel26));
		imageLabels.add((TextView)findViewById(R.id.picLabel27));
		imageLabels.add((TextView)findViewById(R.id.picLabel28));
		imageLabels.add((TextView)findViewById(R.id.picLabel29));
		
		imageRows.add((LinearLayout)findViewById(R.id.image_row0));
		imageRows.add((LinearLayout)findViewById(R.id.image_row1));
		imageRows.add((LinearLayout)findViewById(R.id.image_row2));	
		imageRows.add((LinearLayout)findViewById(R.id.image_row3));
		imageRows.add((LinearLayout)findViewById(R.id.image_row4));
		imageRows.add((LinearLayout)findViewById(R.id.image_row5));	
		imageRows.add((LinearLayout)findViewById(R.id.image_row6));
		imageRows.add((LinearLayout)findViewById(R.id.image_row7));
		imageRows.add((LinearLayout)findViewById(R.id.image_row8));	
		imageRows.add((LinearLayout)findViewById(R.id.image_row9));
		imageRows.add((LinearLayout)findViewById(R.id.image_row10));
		imageRows.add((LinearLayout)findViewById(R.id.image_row11));	
		imageRows.add((LinearLayout)findViewById(R.id.image_row12));
		imageRows.add((LinearLayout)findViewById(R.id.image_row13));
		imageRows.add((LinearLayout)findViewById(R.id.image_row14));	
		imageRows.add((LinearLayout)findViewById(R.id.image_row15));
		imageRows.add((LinearLayout)findViewById(R.id.image_row16));
		imageRows.add((LinearLayout)findViewById(R.id.image_row17));	
		imageRows.add((LinearLayout)findViewById(R.id.image_row18));
		imageRows.add((LinearLayout)findViewById(R.id.image_row19));
		imageRows.add((LinearLayout)findViewById(R.id.image_row20));	
		imageRows.add((LinearLayout)findViewById(R.id.image_row21));
		imageRows.add((LinearLayout)findViewById(R.id.image_row22));
		imageRows.add((LinearLayout)findViewById(R.id.image_row23));	
		imageRows.add((LinearLayout)findViewById(R.id.image_row24));
		imageRows.add((LinearLayout)findViewById(R.id.image_row25));
		imageRows.add((LinearLayout)findViewById(R.id.image_row26));	
		imageRows.add((LinearLayout)findViewById(R.id.image_row27));
		imageRows.add((LinearLayout)findViewById(R.id.image_row28));
		imageRows.add((LinearLayout)findViewById(R.id.image_row29));	
		
		imageRow3 = (LinearLayout)findViewById(R.id.image_row3_button);
		imageRow6 = (LinearLayout)findViewById(R.id.image_row6_button);
		imageRow9 = (LinearLayout)findViewById(R.id.image_row9_button);
		imageRow12 = (LinearLayout)findViewById(R.id.image_row12_button);
		imageRow15 = (LinearLayout)findViewById(R.id.image_row15_button);
		imageRow18 = (LinearLayout)findViewById(R.id.image_row18_button);
		imageRow21 = (LinearLayout)findViewById(R.id.image_row21_button);
		imageRow24 = (LinearLayout)findViewById(R.id.image_row24_button);
		imageRow27 = (LinearLayout)findViewById(R.id.image_row27_button);	
		
		uploadButton = (ImageView)findViewById(R.id.upload_button);
		// Checks run in this order, and only the first failure is reported: empty title, empty
		// body, banned word in the title, banned word in the body.
		uploadButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// uploading is set, cleared and read here only on the main thread. Checking it
				// first means the text is not even read while a picked image is still decoding.
				if (uploading == true) {
					Toast.makeText(QuestionPub.this, "正在保存图片，请稍等", Toast.LENGTH_SHORT).show();
				} else {
					draftTitle = titleInput.getText().toString();
					draftContent = contentInput.getText().toString();
					// Only zero length fails, so a title made only of spaces passes.
					if (draftTitle.length() == 0) {
						Toast.makeText(QuestionPub.this, R.string.activity_question_pub_error_title_required, Toast.LENGTH_SHORT).show();
					} else if (draftContent.length() == 0) {
						Toast.makeText(QuestionPub.this, R.string.activity_question_pub_error_content_required, Toast.LENGTH_SHORT).show();
					} else if (isClean(draftTitle) == false) {
						Toast.makeText(QuestionPub.this, R.string.activity_question_pub_error_bad_words, Toast.LENGTH_SHORT).show();
					} else if (isClean(draftContent) == false) {
						Toast.makeText(QuestionPub.this, R.string.activity_question_pub_error_bad_words, Toast.LENGTH_SHORT).show();
					} else {
						publish();
					}
				}
				
			}			
		});
		
		// Assigned after the upload listener is built, which works because that listener reads it
		// only when clicked. The watcher and restore calls below need it set.
		contentInput = (EditText) findViewById(R.id.content_input);
		
		this.rootLayout.setOnClickListener(UIHelper.getRootClickListener(this));
		
		this.pickButton.setOnClickListener(this.buttonClickListener);
		// These draft keys are the same ones publish removes after a successful post.
		titleInput.addTextChangedListener(UIHelper.createTempTextWatcher(this, "temp_post_title"));
		contentInput.addTextChangedListener(UIHelper.createTempTextWatcher(this, "temp_post_content"));
		
		// One ImageClickListener and one ImageLongClickListener serve all 30 image views and tell
		// slots apart by view id.
		for(ImageView imageView : imageViews) {
			imageView.setOnClickListener(imageClickListener);
			imageView.setOnLongClickListener(imageLongClickListener);
		}

		for(TextView imageLabel : imageLabels) {
			imageLabel.setOnClickListener(labelClickListener);
		}
		
		// Reads back drafts under the same two keys the watchers above were given.
		UIHelper.restoreTempText(this, titleInput, "temp_post_title");
		UIHelper.restoreTempText(this, contentInput, "temp_post_content");
	}

	/**
	 * Empties slot index and pulls every later filled slot down by one, keeping filled slots
	 * packed from 0. Views, files and bitmaps move together, and here a slot counts as filled when
	 * its bitmap is non-null.
	 */
	void removeImageAt(int index) {
		for(int i = index + 1; i <= imageViews.size(); i++) {
			// For example, with 3 filled slots and index 0: slot 1 moves to 0, slot 2 moves to 1,
			// and at i = 3 the empty branch clears slot 2. With all 30 filled, i = 30 clears slot 29.
			if (i < imageViews.size() && imageBitmaps.get(i) != null) {
				imageViews.get(i - 1).setImageBitmap(imageBitmaps.get(i));
				imageFiles.set(i - 1, imageFiles.get(i));
				imageBitmaps.set(i - 1, imageBitmaps.get(i));
			} else {
				// Reached once per call, at the first slot after index with no bitmap or at i =
				// 30. Slot i - 1 becomes the first empty slot, so its label shows, and the slot
				// after it, if any, hides while keeping its space as INVISIBLE.
				imageViews.get(i - 1).setImageResource(R.drawable.default_image);
				imageFiles.set(i - 1, null);
				imageBitmaps.set(i - 1, null);
				if (i < imageRows.size()) imageRows.get(i).setVisibility(View.INVISIBLE);
				imageLabels.get(i - 1).setVisibility(View.VISIBLE);
				
				// Runs after the clear, so getImageCount is already one lower. Going from 3
				// pictures to 2 hides imageRow3 and every higher row.
				if(getImageCount() <= 2) {imageRow3.setVisibility(View.GONE);}
				if(getImageCount() <= 5) {imageRow6.setVisibility(View.GONE);}
				if(getImageCount() <= 8) {imageRow9.setVisibility(View.GONE);}
				if(getImageCount() <= 11) {imageRow12.setVisibility(View.GONE);}
				if(getImageCount() <= 14) {imageRow15.setVisibility(View.GONE);}
				if(getImageCount() <= 17) {imageRow18.setVisibility(View.GONE);}
				if(getImageCount() <= 20) {imageRow21.setVisibility(View.GONE);}
				if(getImageCount() <= 23) {imageRow24.setVisibility(View.GONE);}
				if(getImageCount() <= 26) {imageRow27.setVisibility(View.GONE);}
				break;
			}
		}
	}

	private View.OnLongClickListener imageLongClickListener = new ImageLongClickListener(this);
	
	private View.OnClickListener imageClickListener = new ImageClickListener(this);
	
	private View.OnClickListener labelClickListener = new LabelClickListener(this);
	
	private AdapterView.OnItemSelectedListener catalogSelectedListener = new CatalogSelectedListener(this);

	/**
	 * 按钮监听器
	 */
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {	
			
			// Opens the same two-item choice as LabelClickListener but without its picture-count
			// check. Once all 30 slots are full, the handler in onActivityResult drops the decoded
			// image because index is no longer below maxImages.
			if(v.getId() == R.id.pick_button){
				CharSequence[] items = new CharSequence[2];
				items[0] = getString(R.string.activity_question_pub_choice_gallery);
				items[1] = getString(R.string.activity_question_pub_choice_camera);
				
				showChoiceDialog(items);
			}
			
		}
	};


	/**
	 * The item position decides the source: 0 picks from the gallery, 1 from the camera, and any
	 * other position does nothing, so items must keep that order. The inner listener is called at
	 * once with the same dialog and position.
	 */
	public void showChoiceDialog(final CharSequence[] items) {
		
		new AlertDialog.Builder(this)
					   .setTitle(R.string.question_pub_choice_avatar_key)
					   .setIcon(android.R.drawable.btn_star)
					   .setItems(items, new DialogInterface.OnClickListener() { 
						   
							public void onClick(DialogInterface dialog, final int which) {
								
								DialogInterface.OnClickListener operatorListener = new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {

										switch (which) {
										case 0: // 本地相册									
											UIHelper.selectImageFromLocal(QuestionPub.this);
											break;
										case 1: // 相机
											UIHelper.selectImageFromCamera(QuestionPub.this);
										}									
									}
								};
								operatorListener.onClick(dialog, which);

							}
					   	})
					   .create().show();
	}
	
	
	/**
	 * Only RESULT_OK is acted on, so a cancelled pick leaves uploading and every slot untouched.
	 * requestCode and the intent go unchanged to UIHelper.getBitmapFromAdf on a worker thread. The
	 * Handler, created here on the main thread, applies the result there, so the slot lists are
	 * changed only on the main thread.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent imageReturnIntent) {
		if (resultCode == RESULT_OK) {
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					//更新图片显示
					uploading = false;
					// The target is the first empty slot. With 5 pictures placed, index 5 shows
					// imageRow6, the bitmap goes into slot 5, its label hides, slot 6's row
					// appears, and the count becomes 6.
					int index = getImageCount();
					if (msg.obj != null && index < maxImages) {
						// Filling slot 26 shows imageRow27, whose first slot is then the next
						// empty one; slot 23 shows imageRow24, and so on down to slot 2, which
						// shows imageRow3.
						if (index == 26) {
							imageRow27.setVisibility(View.VISIBLE);
						}
						if (index == 23) {
							imageRow24.setVisibility(View.VISIBLE);
						}
						if (index == 20) {
							imageRow21.setVisibility(View.VISIBLE);
						}
						if (index == 17) {
							imageRow18.setVisibility(View.VISIBLE);
						}
						if (index == 14) {
							imageRow15.setVisibility(View.VISIBLE);
						}
						if (index == 11) {
							imageRow12.setVisibility(View.VISIBLE);
						}
						if (index == 8) {
							imageRow9.setVisibility(View.VISIBLE);
						}
						if (index == 5) {
							imageRow6.setVisibility(View.VISIBLE);
						}
						if (index == 2) {
							imageRow3.setVisibility(View.VISIBLE);
						}								
					
						imageViews.get(index).setImageBitmap((Bitmap)msg.obj);
						imageLabels.get(index).setVisibility(View.GONE);
						// The next slot shows, with its label, as the one to fill next.
						if (index + 1 < maxImages) {
							imageRows.get(index + 1).setVisibility(View.VISIBLE);
						}
						imageBitmaps.set(index, (Bitmap)msg.obj);
						// Only the path is recorded here, and nothing is written until publish.
						// This non-null entry is what makes getImageCount count the slot.
						imageFiles.set(index, new File(Configurations.TEMP_IMAGE_DIR + tempImageKey + index + ".png"));
					}
				}
			};
			
			Thread thread = new Thread() {
				@Override
				public void run() {
			
					Bitmap bitmap = UIHelper.getBitmapFromAdf(QuestionPub.this, requestCode, imageReturnIntent, Configurations.DEFAULT_TEMP_IMAGE_WIDTH);
					
					// A null bitmap places nothing, but its message still clears uploading.
					handler.sendMessage(handler.obtainMessage(0, bitmap));
				}
			};
			
			// Set before the thread starts, so an upload click during decoding gets the wait
			// toast.
			uploading = true;
			thread.start();
		}
	}

	/**
	 * Writes each picked picture to the temp file of its slot, then sends the question with them
	 * through RabbitGetApi.pubPost. Success clears the drafts and closes the screen.
	 */
	private void publish() {
		final EcmobileApp app = (EcmobileApp) getApplication();
		postRequest = new Post();
		postRequest.setSector_id(catalogId);
		postRequest.setTitle(draftTitle);
		postRequest.setContent(draftContent);
		postRequest.setUser_id(app.getUserId());
		postRequest.setAnonymous("0");
		// Not cancellable, so it stays up until the handler dismisses it, whatever the outcome.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.publish_ing), true, false);
		// Runs on the main thread. what 1 clears the two draft keys and closes the screen. Both 0
		// (no Post returned) and -1 (an exception) show the same failure toast and keep the drafts
		// and pictures.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
				if (msg.what == 1) {
					app.removeProperties(new String[] {"temp_post_title", "temp_post_content"});
					finish();
				} else {
					Toast.makeText(QuestionPub.this, R.string.publish_failed, Toast.LENGTH_SHORT).show();
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				Message message = new Message();
				try {
					// Each placed bitmap is written at full PNG quality to its slot's own name,
					// and the path is reset by slot number. After a removal, shifted File entries
					// still carry their old numbers; removing slot 0 leaves slot 0 holding the
					// path ending in 1.png. This rewrite lines the names up with the slots again.
					for (int i = 0; i < getImageCount(); i++) {
						File imageFile = new File(Configurations.TEMP_IMAGE_DIR + tempImageKey + i + ".png");
						FileOutputStream out = new FileOutputStream(imageFile);
						imageBitmaps.get(i).compress(Bitmap.CompressFormat.PNG, 100, out);
						out.close();
						imageFiles.set(i, imageFile);
					}
					// The whole 30-entry list goes to pubPost, with nulls after the filled prefix.
					Post post = new RabbitGetApiImpl().pubPost(postRequest, imageFiles);
					message.what = post != null ? 1 : 0;
				} catch (Exception e) {
					e.printStackTrace();
					message.what = -1;
				}
				handler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * This is a substring match, not a whole-word match: with the censor word "ab", the text "cab"
	 * fails. Text that StringUtils.isEmpty reports as empty passes without a scan.
	 */
	private boolean isClean(String msg) {
		if (StringUtils.isEmpty(msg)) {
			return true;
		}
		for (String word : this.censorWords) {
			if (msg.indexOf(word) >= 0) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Counts the packed prefix of filled slots and stops at the first null file, so files [a, b,
	 * null, c, ...] give 2.
	 */
	final int getImageCount() {
		int index = 0;
		for (File imageFile : imageFiles) {
			if(imageFile != null) {
				index += 1;
			} else {
				break;
			}	
		}
		return index;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the censor-word reply is read, and other URLs are ignored. Each element's
		// censor_word is appended, so a second reply adds to the list instead of replacing it. A
		// missing censor_word throws JSONException out of this method.
		if (url.endsWith("/sns/censor_words")) {
			JSONArray jsonArray = jo.optJSONArray("data");
			int size = jsonArray.length();
			
			for (int i = 0; i < size; i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				String censorWord = json.getString("censor_word");
				this.censorWords.add(censorWord);
			}
		}
		return;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_question_pub);
		
		// Falls back to 5 when the extra is absent, the same value the constructor sets.
		catalogId = getIntent().getIntExtra("catalog_id", 5);
		
		// initViews needs the layout set just above.
		initViews();
		
		// Fetch censor words
		this.censorWordsModel = new CensorWordsModel(this);
		this.censorWordsModel.addResponseListener(this);
		this.censorWordsModel.fetchCensorWords();
	}


	@Override
	public void onPause() {
		super.onPause();
		
		// onPageEnd and onPause here pair with onPageStart and onResume in onResume under the page
		// name snsposts_QuestionPub. Both sides are skipped when getUmengKey returns null.
		if (EcmobileManager.getUmengKey(this) != null) {
			MobclickAgent.onPageEnd("snsposts_QuestionPub");
			MobclickAgent.onPause(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Uses the same key check as onPause, so start and end calls stay paired.
		if (EcmobileManager.getUmengKey(this) != null) {
			MobclickAgent.onPageStart("snsposts_QuestionPub");
			MobclickAgent.onResume(this, EcmobileManager.getUmengKey(this), "");
		}
	}

}
