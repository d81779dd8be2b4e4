/*
 * Shows a community user's profile header above a paged, pull-to-refresh list of that user's
 * posts, for a User passed in the launching Intent. requestPosts fetches a page on a background
 * thread and sends a Message whose what is the post count (or -1 on error), arg1 the action and
 * arg2 the result type 3. The Handler from createLoadHandler, built in onCreate on the UI thread,
 * merges the result into the shared posts list through handleResult. It records the list's loading
 * state in the list view's tag: 1 more may exist, 2 loading, 3 no more, 4 empty. Scrolling to the
 * footer while the tag is 1 requests the next page.
 */
package com.qualelix.rabbitshop.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.ToastView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualelix.rabbitshop.EcmobileApp;
import com.qualelix.rabbitshop.EcmobileManager;
import com.qualelix.rabbitshop.R;
import com.qualelix.rabbitshop.adapter.ListViewQuestionAdapter;
import com.qualelix.rabbitshop.api.Post;
import com.qualelix.rabbitshop.api.User;
import com.qualelix.rabbitshop.api.WSError;
import com.qualelix.rabbitshop.api.impl.RabbitGetApiImpl;
import com.qualelix.rabbitshop.model.FansModel;
import com.qualelix.rabbitshop.util.StringUtils;
import com.qualelix.rabbitshop.util.UIHelper;
import com.qualelix.rabbitshop.widget.NewDataToast;
import com.qualelix.rabbitshop.widget.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答社区的用户中心
 */
public class SnsUserCenter extends BaseActivity implements BusinessResponse{
	
	private FrameLayout backLayout;
	private TextView titleText;
	ProgressBar headerProgress;
	
	private ImageLoader imageLoader;
	
//	用户头部区域
	private ImageView faceImage;
	private TextView nameText;
//	粉丝
	private TextView fansText;
	private TextView descText;
	private TextView followButton;
	
	PullToRefreshListView listView;
	private ListViewQuestionAdapter adapter;
	//用于listView底部
	View footerView;
	TextView footerText;
	ProgressBar footerProgress;
	
	Handler loadHandler;

	
	/**
	 * Set to the fetched count on a reload and increased by each load-more count, including
	 * duplicates skipped by handleResult; it drives the next page index.
	 */
	int totalCount;
	
	EcmobileApp app;

	/**
	 * Backs the adapter directly; handleResult changes it, and it is called only from the load
	 * handler, which runs on the UI thread.
	 */
	List<Post> posts = new ArrayList<Post>();
	User user;
	
	FansModel fansModel;
	
	View headerView;
	
	public SnsUserCenter(){
		imageLoader = ImageLoader.getInstance();
	}

	
	/**
	 * A full page (count equal to refreshSize) marks the list as having more (tag 1); a shorter
	 * page marks it finished (tag 3). With a refreshSize of 20, a 12-post result sets tag 3 and
	 * shows the no-more text. An error sets tag 1 so the next scroll to the footer retries.
	 */
	private Handler createLoadHandler(final PullToRefreshListView listView, final BaseAdapter adapter,
			final TextView footerText, final ProgressBar footerProgress, final int refreshSize) {

		return new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what >= 0) {
					handleResult(msg.what, msg.obj, msg.arg2, msg.arg1);
					if (msg.what < refreshSize) {
						listView.setTag(3);
						adapter.notifyDataSetChanged();
						footerText.setText(R.string.lable_no_more);
					} else if (msg.what == refreshSize) {
						listView.setTag(1);
						adapter.notifyDataSetChanged();
						footerText.setText(R.string.msg_more_prompt);
					}
				} else if (msg.what == -1) {
					// have exception
					listView.setTag(1);
					footerText.setText(R.string.load_error);
					Toast.makeText(SnsUserCenter.this, R.string.msg_connection_failed, Toast.LENGTH_SHORT).show();
				}
				// Runs after success or error, so an empty adapter always ends in state 4 with the
				// empty label.
				if (adapter.getCount() == 0) {
					listView.setTag(4);
					footerText.setText(R.string.lable_empty);
				}

				footerProgress.setVisibility(View.GONE);
				headerProgress.setVisibility(View.GONE);

				// 2：下拉刷新，4：重置列表头部
				if (msg.arg1 == 2) {
					listView.setLastUpdateText(SnsUserCenter.this.getString(R.string.lable_prefix_last_update_time)
							+ new Date().toLocaleString());
					listView.setSelection(0);
				} else if (msg.arg1 == 4) {
					listView.resetHeader();
					listView.setSelection(0);
				}
			}
		};
	}
	
	private void setup() {
		
		initListView();
		initLoader();
	}
	
	
	/**
	 * Must be called on the UI thread because it shows the header progress before starting the
	 * worker. Page 0 is the first page; arg2 of 3 tells handleResult that obj is a Post array.
	 * Only WSError and JSONException are turned into a -1 message.
	 */
	final void requestPosts(final int page, final Handler handler, final int action) {
		headerProgress.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				Message msg = new Message();

				try {
					RabbitGetApiImpl api = new RabbitGetApiImpl();
					Post[] ps = api.getSnsUserPosts(user.getUser_type(), user.getUser_id(), page);
					msg.what = ps.length;
					msg.obj = ps;
				}  catch (WSError e) {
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
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	
	/**
	 * Actions 1, 2 and 4 replace the list with the fetched page; action 3 appends. On a pull
	 * refresh (2) with posts already listed, newCount counts fetched ids not yet present: listed
	 * ids {1,2,3} and fetched {4,1,2} give 1, and the toast reports one new post. With an empty
	 * list every fetched post counts as new.
	 */
	final void handleResult(int what, Object obj, int objtype, int actiontype) {
		switch (actiontype) {
			case 1:
			case 2:
			case 4:
				int newCount = 0;
				switch (objtype) {
					case 3:
						Post[] netposts = (Post[]) obj;
						this.totalCount = what;
						if (actiontype == 2) {
							newCount = what;
							if (posts.size() > 0) {
								newCount = 0;
								for (Post fetched : netposts) {
									boolean found = false;
									for (Iterator<Post> iterator = posts.iterator(); iterator.hasNext();) {
										Post listed = iterator.next();
										if (fetched.getPost_id().intValue() == listed.getPost_id().intValue()) {
											found = true;
											break;
										}
									}
									if (!found) newCount++;
								}
							}
						}
						posts.clear();
						posts.addAll(Arrays.asList(netposts));
				}
				// A refresh always shows a toast; only the toast for new posts may play a sound,
				// depending on the app's sound setting.
				if (actiontype == 2) {
					if (newCount > 0) {
						NewDataToast.makeText(this, getString(R.string.new_data_toast_message, newCount), this.app.isAppSound()).show();
					}
					else
						NewDataToast.makeText(this, getString(R.string.new_data_toast_none_new), false).show();
				}
			break;
			case 3:
				
				switch (objtype) {
					case 3:
						Post[] morePosts = (Post[]) obj;
						this.totalCount += what;
						// Load-more keeps existing order and adds only posts whose id is not
						// already listed, so overlapping pages do not duplicate rows.
						if (posts.size() > 0) {
							for (Post newItem : morePosts) {
								boolean found = false;
								for (Iterator<Post> itt = posts.iterator(); itt.hasNext();) {
									Post oldItem = itt.next();
									if (newItem.getPost_id().intValue() == oldItem.getPost_id().intValue()) {
										found = true;
										break;
									}
								}
								if (!found) posts.add(newItem);
							}
						} else {
							posts.addAll(Arrays.asList(morePosts));
						}
					default:
				}
		}
	}
	
	
	/**
	 * Needs the list view, adapter and footer views from initListView, so setup calls initListView
	 * first.
	 */
	private void initLoader(){
		
//		加载用户的帖子
		loadHandler = createLoadHandler(listView, adapter,
				footerText, footerProgress, EcmobileApp.PAGE_SIZE);
		if(posts.isEmpty()){
			requestPosts(0, loadHandler, 1);
		}	
	}

	private void initListView() {
		adapter = new ListViewQuestionAdapter(this, posts,
				R.layout.question_list_item);
		
		headerView = this.getLayoutInflater().inflate(R.layout.sns_user_center_list_header, null);

		footerView = this.getLayoutInflater().inflate(R.layout.messages_date_separate_row, null);
		footerText = (TextView) footerView.findViewById(R.id.listview_foot_more);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);


		listView = (PullToRefreshListView) findViewById(R.id.sns_user_center_list);
		
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> pParent, View pView,
									int pPosition, long pID) {
				// Position 0 is the profile header added in initListView.
				if ((pPosition == 0) || (pView == footerView)	|| (pView == headerView)) {
					return;
				} else {
					// 点击头部、底部栏无效

					Post post = null;
					// The Post is read from the row's tag when the row is a TextView, otherwise
					// from its title view's tag; untagged rows are ignored.
					if ((pView instanceof TextView)) {
						post = (Post) pView.getTag();
					} else {
						TextView itemTitle = (TextView) pView.findViewById(R.id.question_list_item_title);
						post = (Post) itemTitle.getTag();
					}
					if (post == null) return;
					UIHelper.showPostDetail(pView.getContext(), post.getPost_id());
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				listView.onScrollStateChanged(view, scrollState);
				if (posts.isEmpty())
					return;

				boolean scrollEnd = false;
				// If getPositionForView throws, scrollEnd stays false and no page is requested.
				try {
					if (view.getPositionForView(footerView) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					
				}
				// 读取列表的加载状态
				int state = StringUtils.toInt(listView.getTag());
				// Requiring state 1 and switching to 2 keeps repeated scroll events from starting
				// several load-more requests at once.
				if (scrollEnd && state == 1) {
					listView.setTag(2);
					footerText.setText(R.string.load_ing);
					footerProgress.setVisibility(View.VISIBLE);
					// The division is integer division, so the ceiling has no effect: with a
					// PAGE_SIZE of 20 and totalCount 40, page 2 is requested.
					int curPage = (int) Math.ceil(totalCount / EcmobileApp.PAGE_SIZE);
					requestPosts(curPage, loadHandler, 3);
				}
			}
		});
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				requestPosts(0, loadHandler, 2);
			}


		});
	}




	private void initTitleBar() {

			backLayout = (FrameLayout) findViewById(R.id.title_back_layout);
			titleText = (TextView) findViewById(R.id.title_text);
			headerProgress = (ProgressBar) findViewById(R.id.header_progress);

			backLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// The title shows the profile user's author name, the same text as the header name.
			titleText.setText(user.getAuthor());
	}
	
//	初始化用户头像等信息
	private void initUserHeader(){ 
		faceImage = (ImageView) headerView.findViewById(R.id.faceImage);
		nameText = (TextView) headerView.findViewById(R.id.nameText);
		fansText = (TextView) headerView.findViewById(R.id.fansNumText);
		// The fans count, description and follow button are hidden, though their text and click
		// handler are still set below.
		fansText.setVisibility(View.INVISIBLE);
		descText  = (TextView) headerView.findViewById(R.id.descText);
		descText.setVisibility(View.GONE);
		followButton = (TextView) headerView.findViewById(R.id.followButton);
		followButton.setVisibility(View.INVISIBLE);
		
		imageLoader.displayImage(user.getFace(), faceImage, EcmobileApp.displayOptions);
		
//		头像后面是用户名
		nameText.setText(user.getAuthor());
		fansText.setText("粉丝：" + user.getFans_count());
		descText.setText("个人介绍：" + user.getDesc());
		followButton.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				// Follows the profile user as the logged-in user; the result arrives
				// asynchronously in OnMessageResponse.
				fansModel.toBeFan(user.getUser_id(), app.getUserId());
			}
		});
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		//关注达人成功
		if(fansModel.responseStatus.succeed==1&&url.endsWith("/sns/tobefan")){
			fansText.setText("粉丝：" + fansModel.fansCount);
			
			ToastView toast = new ToastView(SnsUserCenter.this, "成功关注达人");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.sns_user_center);
		app = (EcmobileApp) getApplication();
		// Not being logged in only shows a notice; the profile still loads.
		if (!app.isLoggedIn()) {
			UIHelper.showToast(this, R.string.notify_need_login);
		}
		
		app.addActivity(this);
		fansModel = new FansModel(this);
		fansModel.addResponseListener(this);
		
		user = (User) getIntent().getSerializableExtra("_user_center");
		
		// Title, list and header are built only for a user read from the Intent; without one the
		// activity shows a message and finishes.
		if(user!=null){
			initTitleBar();
			setup();
			initUserHeader();
		}else{
			UIHelper.showToastText(this, "用户信息取得失败");
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
	@Override
	public void onPause() {
	    super.onPause();
	    // Analytics are reported only when a Umeng key is configured, under the page name
	    // SnsMasterDetail.
	    if(EcmobileManager.getUmengKey(this) != null) {
	        MobclickAgent.onPageEnd("SnsMasterDetail");
	        MobclickAgent.onPause(this);
	    }
	}
	
	@Override
    protected void onResume() 
    {
        super.onResume();
        // Each resume reloads page 0 as action 1, replacing the listed posts with the first page.
        requestPosts(0, loadHandler, 1);

        if(EcmobileManager.getUmengKey(this) != null) {
        	MobclickAgent.onPageStart("SnsMasterDetail");
        	MobclickAgent.onResume(this, EcmobileManager.getUmengKey(this), "");
        }
    }

}
