/*
 * Shows a paged, pull-to-refresh list of posts for one sector, chosen by the "sector_id" intent
 * extra (default 5). Each load runs the API call on a background thread and hands the page to a
 * Handler on the main thread. The handler merges the page into the shared posts list through
 * handleResult, then sets the list view's numeric tag to record whether another page may be
 * requested. The scroll listener reads that tag to decide when to fetch the next page. The radio
 * buttons switch the sort mode and reload from page 0.
 */
package com.qualelix.rabbitshop.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import android.content.Intent;

import com.insthub.BeeFramework.activity.BaseActivity;
import com.qualelix.rabbitshop.EcmobileApp;
import com.qualelix.rabbitshop.EcmobileManager;
import com.qualelix.rabbitshop.R;
import com.qualelix.rabbitshop.adapter.ListViewQuestionAdapter;
import com.qualelix.rabbitshop.api.Post;
import com.qualelix.rabbitshop.api.WSError;
import com.qualelix.rabbitshop.api.impl.RabbitGetApiImpl;
import com.qualelix.rabbitshop.util.StringUtils;
import com.qualelix.rabbitshop.util.UIHelper;
import com.qualelix.rabbitshop.widget.NewDataToast;
import com.qualelix.rabbitshop.widget.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SnsPostsMain extends BaseActivity {

	private EcmobileApp app;
	private FrameLayout backContainer;
	private ImageButton postButton;
	private RadioButton latestRadio;
	private RadioButton hotRadio;
	private ImageView headerIcon;

	private ImageView sectorIcon;
	private TextView sectorTitle;
	private TextView sectorSubtitle;

	ProgressBar loadingBar;
	ProgressBar footerProgress;

	TextView footerText;

	PullToRefreshListView postList;
	View headerView;
	View footerView;
	private ListViewQuestionAdapter postAdapter;
	Handler loadHandler;
	/**
	 * Running count of posts reported by the server: set by a first load or refresh, and increased
	 * by each "more" page; it is used to compute the next page index.
	 */
	int loadedCount;
	int sectorId = 5;
	/**
	 * The list passed to the adapter in initListView; handleResult edits it in place on the main
	 * thread before the handler notifies the adapter.
	 */
	List<Post> posts = new ArrayList<Post>();

	/**
	 * Sort mode sent to the API: the latest radio sets 0 and the hot radio sets 2.
	 */
	int sortMode = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903210);

		app = (EcmobileApp) getApplication();
		if (app.isNetworkConnected() == false) {
			UIHelper.showToast(this, 2131231190);
		}

		app.addActivity(this);

		Intent intent = this.getIntent();
		// Read before any load starts, because startLoad and updateSectorHeader both depend on
		// sectorId.
		sectorId = intent.getIntExtra("sector_id", 5);

		// Must run before initAndLoad, because startLoad shows loadingBar, which initControls
		// looks up.
		initControls();

		initHeaderIcon();

		initReserved();

		initAndLoad();

		// Runs after initAndLoad, because headerView is inflated in initListView.
		updateSectorHeader();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	private Handler createHandler(final PullToRefreshListView listView,
			final BaseAdapter adapter, final TextView tipText,
			final ProgressBar loadingBar, final int pageSize) {
		return new Handler() {

			public void handleMessage(Message msg) {
				// what holds the page's post count, or -1 when the API call failed; arg1 holds the
				// load action.
				if (msg.what >= 0) {
					handleResult(msg.what, msg.obj, msg.arg2, msg.arg1);

					// A short page means the server has no more posts, so tag 3 stops the scroll
					// listener from requesting another page.
					if (msg.what < pageSize) {
						listView.setTag(3);

						adapter.notifyDataSetChanged();

						tipText.setText(2131231228);
					} else if (msg.what == pageSize) {
						// A full page sets tag 1, which lets the scroll listener fetch the next
						// page when the footer comes into view.
						listView.setTag(1);
						adapter.notifyDataSetChanged();
						tipText.setText(2131231226);
					}
				} else if (msg.what == -1) {
					// After a failure the tag goes back to 1, so scrolling to the footer retries
					// the load.
					listView.setTag(1);
					tipText.setText(2131231230);

					Toast.makeText(SnsPostsMain.this, 2131231235,
							Toast.LENGTH_SHORT).show();
				}

				// An empty adapter overrides the tags above with 4, so no "more" load is
				// requested.
				if (adapter.getCount() == 0) {
					listView.setTag(4);

					tipText.setText(2131231229);
				}

				// Both the footer spinner and the activity's main progress bar are hidden,
				// whatever the outcome.
				loadingBar.setVisibility(View.GONE);
				SnsPostsMain.this.loadingBar.setVisibility(View.GONE);

				// Action 2 is a pull-to-refresh, which stamps the header with the current time;
				// action 4 only resets the header; both jump back to the top.
				if (msg.arg1 == 2) {
					listView.setLastUpdateText(getString(2131231218)
							+ new Date().toLocaleString());
					listView.setSelection(0);
				} else if (msg.arg1 == 4) {
					listView.resetHeader();
					listView.setSelection(0);
				}
			}
		};
	}

	private void initAndLoad() {
		initListView();

		loadInitial();
	}

	/**
	 * Fetches one page off the main thread and posts the result to handler, with arg1 = action and
	 * arg2 = 3, the object-type code handleResult expects for a Post array.
	 */
	private void startLoad(final int sectorId, final int pageIndex,
			final Handler handler, final int action, final int sortMode) {
		loadingBar.setVisibility(View.VISIBLE);

		(new Thread() {

			public void run() {
				Message msg = new Message();

				try {
					RabbitGetApiImpl api = new RabbitGetApiImpl();
					Post[] result = api.getSnsPosts(sectorId, pageIndex, sortMode);
					msg.what = result.length;
					msg.obj = result;
				} catch (WSError e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}

				msg.arg1 = action;

				msg.arg2 = 3;

				// Drop results for a sector or sort order that is no longer shown.
				if (SnsPostsMain.this.sectorId == sectorId
						&& SnsPostsMain.this.sortMode == sortMode) {
					handler.sendMessage(msg);
				}
			}

		}).start();
	}

	/**
	 * Applies a page to posts: actions 1, 2 and 4 replace the list, and action 3 appends to it.
	 * Only objType 3 is handled, so an error result (obj is the exception) leaves posts unchanged.
	 */
	final void handleResult(int what, Object obj, int objType, int action) {
		switch (action) {
		case 1:
		case 2:
		case 4:
			int newCount = 0;

			switch (objType) {
			case 3:
				Post[] pagePosts = (Post[]) obj;
				loadedCount = what;

				// On a refresh, this counts page posts whose id is not already in posts. For
				// example, old ids {1,2,3} and page ids {3,4,5} give newCount 2. When posts is
				// empty, every post counts as new.
				if (action == 2) {
					if (posts.size() > 0) {
						for (Post item : pagePosts) {
							boolean match = false;

							for (Iterator<Post> it = posts.iterator(); it.hasNext();) {
								Post entry = it.next();
								if (item.getPost_id().intValue() == entry
										.getPost_id().intValue()) {
									match = true;
									break;
								}
							}

							if (match == false) {
								newCount++;
							}
						}
					} else {
						newCount = what;
					}
				}

				// The replacement happens after the comparison above, because the count needs the
				// old contents.
				posts.clear();
				posts.addAll(Arrays.asList(pagePosts));
				break;

			default:
				break;
			}

			if (action == 2) {
				if (newCount > 0) {
					// The new-post toast plays a sound only when the app's sound setting is on;
					// the "nothing new" toast is always silent.
					NewDataToast
							.makeText(this,
									getString(2131231224, newCount),
									app.isAppSound()).show();
				} else {
					NewDataToast.makeText(this,
							getString(2131231225), false).show();
				}
			}
			break;

		case 3:
			switch (objType) {
			case 3:
				Post[] morePosts = (Post[]) obj;
				// Adds the server's page size rather than the number of posts actually added, so
				// duplicates still advance the page index.
				loadedCount += what;

				// Appends only posts whose id is not already listed. This keeps a page that
				// overlaps earlier pages from producing repeated rows.
				if (posts.size() > 0) {
					for (Post item : morePosts) {
						boolean found = false;

						for (Iterator<Post> it = posts.iterator(); it.hasNext();) {
							Post entry = it.next();
							if (item.getPost_id().intValue() == entry
									.getPost_id().intValue()) {
								found = true;
								break;
							}
						}

						if (found == false) {
							posts.add(item);
						}
					}
					return;
				}
				posts.addAll(Arrays.asList(morePosts));
				return;

			default:
				return;
			}

		default:
			break;
		}
	}

	private void loadInitial() {
		loadHandler = createHandler(postList, postAdapter, footerText,
				footerProgress, EcmobileApp.PAGE_SIZE);

		// Skips the first fetch when posts already holds data. The handler is still created,
		// because every later load uses loadHandler.
		if (posts.isEmpty()) {
			startLoad(sectorId, 0, loadHandler, 1, sortMode);
		}
	}

	private void initListView() {
		postAdapter = new ListViewQuestionAdapter(this, posts, 2130903207);

		headerView = getLayoutInflater().inflate(2130903209, null);

		footerView = getLayoutInflater().inflate(2130903208, null);

		footerText = (TextView) footerView
				.findViewById(R.id.listview_foot_more);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.listview_foot_progress);

		postList = (PullToRefreshListView) findViewById(R.id.post_list_view);

		postList.addHeaderView(headerView);

		postList.addFooterView(footerView);

		postList.setAdapter(postAdapter);

		postList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView parent, View v, int pos, long id) {
				// Position 0 is the header view added in initListView, so it and the footer are
				// excluded.
				if (pos != 0 && v != footerView && v != headerView) {
					// Handle question item.
					Post post;
					// The row's Post is taken from the tag of the row itself when it is a
					// TextView, and otherwise from the tag of its title TextView.
					if (v instanceof TextView) {
						post = (Post) v.getTag();
					} else {
						TextView tv = (TextView) v
								.findViewById(R.id.question_list_item_title);

						post = (Post) tv.getTag();
					}

					if (post != null) {
						UIHelper.showPostDetail(v.getContext(), post.getPost_id());
					}
				}
			}
		});

		postList.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScroll(AbsListView view, int first, int visible,
					int total) {
				postList.onScroll(view, first, visible, total);
			}

			public void onScrollStateChanged(AbsListView view, int status) {
				postList.onScrollStateChanged(view, status);

				// A "more" load needs at least one loaded post, the footer as the last visible
				// row, and tag 1. Setting tag 2 straight away stops further scroll events from
				// starting a duplicate request.
				if (!posts.isEmpty()) {
					boolean loadMore = false;
					try {
						// getPositionForView can throw while rows are being recycled; that case is
						// treated as the footer not being visible.
						loadMore = view.getPositionForView(footerView) == view
								.getLastVisiblePosition();
					} catch (Exception ec) {
						loadMore = false;
					}

					int state = StringUtils
							.toInt(postList.getTag());

					if (loadMore
							&& state == 1) {
						postList.setTag(2);
						footerText.setText(2131231216);

						footerProgress.setVisibility(View.VISIBLE);

						// For example, if PAGE_SIZE were 20 and 40 posts had been counted, this
						// requests page index 2.
						int pageIndex = loadedCount / EcmobileApp.PAGE_SIZE;

						startLoad(sectorId, pageIndex, loadHandler,
								3, sortMode);
					}
				}
			}
		});

		postList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			public void onRefresh() {
				// A refresh uses action 2, so handleResult replaces the list and shows the
				// new-post toast.
				startLoad(sectorId, 0,
						loadHandler, 2, sortMode);
			}
		});
	}

	private void initControls() {
		backContainer = (FrameLayout) findViewById(R.id.back_container);
		loadingBar = (ProgressBar) findViewById(R.id.progress_bar);
		postButton = (ImageButton) findViewById(R.id.post_button);
		latestRadio = (RadioButton) findViewById(R.id.latest_radio);
		hotRadio = (RadioButton) findViewById(R.id.hot_radio);

		backContainer.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				finish();
			}
		});

		postButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// Users who are not signed in are sent to the sign-in screen with a toast.
				// Signed-in users open the editor for the current sector.
				if (!((EcmobileApp) getApplication()).isLoggedIn()) {
					Intent intent = new Intent(SnsPostsMain.this,
							A0_SigninActivity.class);
					startActivity(intent);
					overridePendingTransition(2130968584, 2130968585);

					UIHelper.showToast(view.getContext(), 2131230957);
				} else {
					UIHelper.showPostEditor(view.getContext(), sectorId);
				}
			}
		});

		latestRadio.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				sortMode = 0;
				// Action 1 replaces the list. startLoad drops any in-flight response whose sort
				// mode no longer matches sortMode.
				startLoad(sectorId, 0, loadHandler, 1, sortMode);
			}
		});

		hotRadio.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				sortMode = 2;
				startLoad(sectorId, 0, loadHandler, 1, sortMode);
			}
		});
	}

	private void updateSectorHeader() {
		sectorIcon = (ImageView) this.headerView.findViewById(R.id.sector_icon);
		sectorTitle = (TextView) this.headerView.findViewById(R.id.sector_title);
		sectorSubtitle = (TextView) this.headerView
				.findViewById(R.id.sector_subtitle);

		// Sector ids 5 through 12 each get their own icon, title and subtitle. Any other id leaves
		// the header as inflated.
		if (sectorId == 11) {
			sectorIcon.setImageResource(2130837802);
			sectorTitle.setText(2131231194);
			sectorSubtitle.setText(2131231195);
		} else if (sectorId == 6) {
			sectorIcon.setImageResource(2130837803);
			sectorTitle.setText(2131231196);
			sectorSubtitle.setText(2131231197);
		} else if (sectorId == 5) {
			sectorIcon.setImageResource(2130837804);
			sectorTitle.setText(2131231198);
			sectorSubtitle.setText(2131231199);
		} else if (sectorId == 7) {
			sectorIcon.setImageResource(2130837805);
			sectorTitle.setText(2131231200);
			sectorSubtitle.setText(2131231201);
		} else if (sectorId == 8) {
			sectorIcon.setImageResource(2130837806);
			sectorTitle.setText(2131231202);
			sectorSubtitle.setText(2131231203);
		} else if (sectorId == 9) {
			sectorIcon.setImageResource(2130837807);
			sectorTitle.setText(2131231204);
			sectorSubtitle.setText(2131231205);
		} else if (sectorId == 12) {
			sectorIcon.setImageResource(2130837808);
			sectorTitle.setText(2131231206);
			sectorSubtitle.setText(2131231207);
		} else if (sectorId == 10) {
			sectorIcon.setImageResource(2130837809);
			sectorTitle.setText(2131231208);
			sectorSubtitle.setText(2131231209);
		}
	}

	private void initHeaderIcon() {
		
		headerIcon = (ImageView) findViewById(R.id.main_top_logo);
		headerIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
			}
		});
	}

	private void initReserved() {
		
	}

	@Override
	public void onPause() {
		super.onPause();
		// The analytics page and session calls run only when an analytics key is configured.
		// onPageEnd is paired with onPageStart in onResume under the same page name.
		if (EcmobileManager.getUmengKey(this) != null) {
			MobclickAgent.onPageEnd("SnsPostsMain");
			MobclickAgent.onPause(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (EcmobileManager.getUmengKey(this) != null) {
			MobclickAgent.onPageStart("SnsPostsMain");
			MobclickAgent.onResume(this,
					EcmobileManager.getUmengKey(this), "");
		}
	}

}
