/*
 * Shows the current user's own posts and replies in two pull-to-refresh lists, one on each screen
 * of a ScrollLayout, with radio tabs to switch between them. Each load runs the API call on a new
 * thread and posts a Message to a Handler built on the UI thread. In that Message, what holds the
 * row count or -1, obj holds the array or exception, arg1 holds the action and arg2 the result
 * type 3. The handler passes the result to handlePostResult or handleReplyResult, which replace or
 * extend the backing list. It then records the list's state in its view tag: 1 more available, 2
 * loading, 3 done, 4 empty. Handlers are created in initContent, so no load may start before
 * onCreate has run it.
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
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.insthub.BeeFramework.activity.BaseActivity;
import com.qualelix.rabbitshop.EcmobileApp;
import com.qualelix.rabbitshop.EcmobileManager;
import com.qualelix.rabbitshop.R;
import com.qualelix.rabbitshop.adapter.ListViewQuestionAdapter;
import com.qualelix.rabbitshop.adapter.ListViewReplyAdapter;
import com.qualelix.rabbitshop.api.Comment;
import com.qualelix.rabbitshop.api.Post;
import com.qualelix.rabbitshop.api.WSError;
import com.qualelix.rabbitshop.api.impl.RabbitGetApiImpl;
import com.qualelix.rabbitshop.util.StringUtils;
import com.qualelix.rabbitshop.util.UIHelper;
import com.qualelix.rabbitshop.widget.NewDataToast;
import com.qualelix.rabbitshop.widget.PullToRefreshListView;
import com.qualelix.rabbitshop.widget.ScrollLayout;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class SnsUserPosts extends BaseActivity
{
	/**
	 * Passed to postAdapter at construction and only changed in place (clear, addAll, add), never
	 * reassigned, so notifyDataSetChanged is enough to refresh the list.
	 */
	List<Post> posts = new ArrayList<Post>();
	/**
	 * Running total of rows returned by the server, including rows skipped as duplicates; divided
	 * by PAGE_SIZE it gives the next page index to request.
	 */
	int postCount;
	PullToRefreshListView postList;
	Handler postHandler;
	private ListViewQuestionAdapter postAdapter;

	// 回复
	List<Comment> replies = new ArrayList<Comment>();
	int replyCount;
	PullToRefreshListView replyList;
	Handler replyHandler;
	private ListViewReplyAdapter replyAdapter;

	RadioButton postsTab, repliesTab;
	View footerView;
	TextView footerText;
	EcmobileApp app;
	ProgressBar topProgress, footerProgress;
	private FrameLayout backView;
	ScrollLayout scrollLayout;
	private RadioGroup tabGroup;
	private int page = 1;
	/**
	 * Cleared after the first reply message is handled, so the intent's tab choice is applied only
	 * once.
	 */
	boolean needTabRestore = true;

	/**
	 * Built on the UI thread, so handleMessage runs there even though the loads run on worker
	 * threads; pageSize decides whether a result was a full page.
	 */
	private Handler createPostHandler(final PullToRefreshListView listView,
		final BaseAdapter adapter, final TextView footerText,
		final ProgressBar footerProgress, final int pageSize)
	{
		return new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				if (msg.what >= 0)
				{
					handlePostResult(msg.what, msg.obj, msg.arg2, msg.arg1);
					// Fewer rows than a full page means the last page was reached. A count above
					// pageSize matches neither branch, so the tag and footer are left as they
					// were.
					if (msg.what < pageSize)
					{
						listView.setTag(3);
						adapter.notifyDataSetChanged();
						footerText.setText(R.string.list_footer_done);
					}
					else if (msg.what == pageSize)
					{
						listView.setTag(1);
						adapter.notifyDataSetChanged();
						footerText.setText(R.string.list_footer_more);
					}
				}
				else if (msg.what == -1)
				{
					// -1 is sent when the API call threw WSError or JSONException; tag 1 lets a
					// later scroll to the footer retry the load.
					listView.setTag(1);
					footerText.setText(R.string.list_footer_error);
					Toast.makeText(SnsUserPosts.this,
						R.string.load_error, Toast.LENGTH_SHORT).show();
				}

				// Checked after both branches, so an empty list shows the empty footer even after
				// an error or a short page.
				if (adapter.getCount() == 0)
				{
					listView.setTag(4);
					footerText.setText(R.string.list_footer_empty);
				}

				// Both spinners are hidden on every outcome, including errors.
				footerProgress.setVisibility(View.GONE);
				topProgress.setVisibility(View.GONE);
				// Action 2 comes from pull-to-refresh and stamps the refresh time; action 4
				// restores the pull header; both jump back to the top row.
				if (msg.arg1 == 2)
				{
					listView.setLastUpdateText(getString(R.string.last_updated_prefix)
						+ new Date().toLocaleString());
					listView.setSelection(0);
				}
				else if (msg.arg1 == 4)
				{
					listView.resetHeader();
					listView.setSelection(0);
				}
			}

		};
	}

	/**
	 * Clicking a tab moves the ScrollLayout to that screen and reloads page 0 of its list with
	 * action 1, which replaces its contents without a toast.
	 */
	private void bindTabViews()
	{
		backView = (FrameLayout) findViewById(R.id.settings_back_view);
		topProgress = (ProgressBar) findViewById(R.id.logeein_progress);
		tabGroup = (RadioGroup) findViewById(R.id.radio_tabs);

		postsTab = (RadioButton) findViewById(R.id.posts_tab);
		repliesTab = (RadioButton) findViewById(R.id.replies_tab);
		backView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		postsTab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				scrollLayout.scrollToScreen(0);
				loadPosts(0, postHandler, 1);
			}
		});
		repliesTab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				scrollLayout.scrollToScreen(1);
				loadReplies(0, replyHandler, 1);
			}
		});
	}

	/**
	 * page is 0 for the first page; action is carried back in arg1 so the handler knows whether to
	 * replace or append.
	 */
	final void loadPosts(final int page, final Handler handler,
		final int action)
	{
		topProgress.setVisibility(View.VISIBLE);
		new Thread()
		{
			@Override
			public void run()
			{
				Message msg = new Message();
				try
				{
					Post[] result = new RabbitGetApiImpl().getSnsUserPosts(
						app.getUserId(), page);

					msg.what = result.length;
					msg.obj = result;
				}
				catch (WSError e)
				{
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				msg.arg1 = action;
				// Type 3 is the only type handlePostResult acts on; any other value would leave
				// the list unchanged.
				msg.arg2 = 3;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Actions 1, 2 and 4 replace the whole list with the new page; action 3 appends to it. Only
	 * action 2 counts new posts for a toast. Example: posts holds ids 5, 6, 7 and a refresh
	 * returns 8, 5, 6, so newPostCount is 1 and the list becomes 8, 5, 6.
	 */
	final void handlePostResult(final int what, final Object obj,
		final int type, final int action)
	{
		switch (action)
		{
		case 1:
		case 2:
		case 4:
			int newPostCount = 0;
			switch (type)
			{
			case 3:
				Post[] result = (Post[]) obj;
				// A replace resets the running total to this page's length.
				postCount = what;
				boolean exist;
				if (action == 2)
				{
					if (posts.size() > 0)
					{
						for (Post post : result)
						{
							exist = false;
							for (Post listedPost : posts)
							{
								// intValue on the left forces a numeric comparison; comparing two
								// Integer objects with == would compare references.
								if (post.getPost_id().intValue() == listedPost
									.getPost_id())
								{
									exist = true;
									break;
								}
							}
							if (!exist)
							{
								newPostCount++;
							}
						}
					}
					else
					{
						// With nothing listed yet, every returned post counts as new.
						newPostCount = what;
					}
				}
				posts.clear();
				posts.addAll(Arrays.asList(result));
				break;
			}

			if (action == 2)
			{
				if (newPostCount > 0)
				{
					// Sound follows the app setting only when there is new data; the no-new-data
					// toast is always silent.
					NewDataToast.makeText(this,
						getString(R.string.new_data_toast_message, newPostCount),
						app.isAppSound())
						.show();
				}
				else
				{
					NewDataToast.makeText(this,
						getString(R.string.new_data_toast_none),
						false).show();
				}
			}
			break;
		case 3:
			switch (type)
			{
			case 3:
				Post[] result = (Post[]) obj;

				// Example: postCount 20 and a full page of 20 rows of which 2 are already listed,
				// so 18 are appended and postCount becomes 40.
				postCount += what;

				boolean exist;
				// Only posts whose id is not already listed are appended, so rows repeated by a
				// shifted page are skipped.
				if (posts.size() > 0)
				{
					for (Post post : result)
					{
						exist = false;
						for (Post listedPost : posts)
						{
							if (post.getPost_id().intValue() == listedPost
								.getPost_id())
							{
								exist = true;
								break;
							}
						}
						if (!exist)
						{
							posts.add(post);
						}
					}
				}
				else
				{
					posts.addAll(Arrays.asList(result));
				}
				break;
			}
			break;
		}
	}

	/**
	 * Same flow as createPostHandler, plus a one-time switch to the tab named in the intent.
	 */
	private Handler createReplyHandler(final PullToRefreshListView listView,
		final BaseAdapter adapter, final TextView footerText,
		final ProgressBar footerProgress, final int pageSize)
	{
		return new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				if (msg.what >= 0)
				{
					handleReplyResult(msg.what, msg.obj, msg.arg2, msg.arg1);
					if (msg.what < pageSize)
					{
						listView.setTag(3);
						adapter.notifyDataSetChanged();
						footerText.setText(R.string.list_footer_done);
					}
					else if (msg.what == pageSize)
					{
						listView.setTag(1);
						adapter.notifyDataSetChanged();
						footerText.setText(R.string.list_footer_more);
					}
				}
				else if (msg.what == -1)
				{
					listView.setTag(1);
					footerText.setText(R.string.list_footer_error);
					Toast.makeText(SnsUserPosts.this,
						R.string.load_error, Toast.LENGTH_SHORT).show();
				}

				if (adapter.getCount() == 0)
				{
					listView.setTag(4);
					footerText.setText(R.string.list_footer_empty);
				}

				footerProgress.setVisibility(View.GONE);
				topProgress.setVisibility(View.GONE);
				if (msg.arg1 == 2)
				{
					listView.setLastUpdateText(getString(R.string.last_updated_prefix)
						+ new Date().toLocaleString());
					listView.setSelection(0);
				}
				else if (msg.arg1 == 4)
				{
					listView.resetHeader();
					listView.setSelection(0);
				}
				// on first load, switch to the tab requested by the intent
				if (needTabRestore)
				{
					// Defaults to 1 (the posts screen) when the extra is missing; any value other
					// than 1 or 2 leaves the screen as it is. This runs after an error message
					// too.
					switch (getIntent().getIntExtra("__current_radio_flag", 1))
					{
					case 1:
						scrollLayout.scrollToScreen(0);
						postsTab.setChecked(true);
						break;
					case 2:
						scrollLayout.scrollToScreen(1);
						repliesTab.setChecked(true);
						break;
					}
					needTabRestore = false;
				}
			}

		};
	}

	/**
	 * Same threading and Message layout as loadPosts, using getSnsReply instead.
	 */
	final void loadReplies(final int page, final Handler handler,
		final int action)
	{
		topProgress.setVisibility(View.VISIBLE);
		new Thread()
		{
			@Override
			public void run()
			{
				Message msg = new Message();
				try
				{
					Comment[] result = new RabbitGetApiImpl().getSnsReply(
						app.getUserId(), page);

					msg.what = result.length;
					msg.obj = result;
				}
				catch (WSError e)
				{
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				catch (JSONException e)
				{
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
	 * Same replace, append and new-count rules as handlePostResult, with comments matched by
	 * getComment_id.
	 */
	final void handleReplyResult(final int what, final Object obj,
		final int type, final int action)
	{
		switch (action)
		{
		case 1:
		case 2:
		case 4:
			int newReplyCount = 0;
			switch (type)
			{
			case 3:
				Comment[] result = (Comment[]) obj;
				replyCount = what;
				boolean exist;
				if (action == 2)
				{
					if (replies.size() > 0)
					{
						for (Comment reply : result)
						{
							exist = false;
							for (Comment listedReply : replies)
							{
								// intValue forces a numeric comparison rather than a comparison of
								// Integer references.
								if (reply.getComment_id().intValue() == listedReply.getComment_id())
								{
									exist = true;
									break;
								}
							}
							if (!exist)
							{
								newReplyCount++;
							}
						}
					}
					else
					{
						newReplyCount = what;
					}
				}
				replies.clear();
				replies.addAll(Arrays.asList(result));
				break;
			}

			if (action == 2)
			{
				if (newReplyCount > 0)
				{
					NewDataToast.makeText(this,
						getString(R.string.new_data_toast_message, newReplyCount),
						app.isAppSound())
						.show();
				}
				else
				{
					NewDataToast.makeText(this,
						getString(R.string.new_data_toast_none),
						false).show();
				}
			}
			break;
		case 3:
			switch (type)
			{
			case 3:
				Comment[] result = (Comment[]) obj;

				replyCount += what;

				boolean exist;
				if (replies.size() > 0)
				{
					for (Comment reply : result)
					{
						exist = false;
						for (Comment listedReply : replies)
						{
							if (reply.getComment_id().intValue() == listedReply.getComment_id())
							{
								exist = true;
								break;
							}
						}
						if (!exist)
						{
							replies.add(reply);
						}
					}
				}
				else
				{
					replies.addAll(Arrays.asList(result));
				}
				break;
			}
			break;
		}
	}

	/**
	 * Order matters: each loadFirst call captures the footer fields its init just set, and
	 * initReplyList overwrites those fields. Its init must therefore come after loadFirstPosts.
	 */
	private void initContent()
	{
		scrollLayout = (ScrollLayout) findViewById(R.id.content_layout);

		// Keeps the checked tab in step when the user swipes between screens.
		scrollLayout.setOnViewChangeListener(new ScrollLayout.OnViewChangeListener()
		{
			@Override
			public void onViewChange(int currentItem)
			{
				switch (currentItem)
				{
				case 0:
					postsTab.setChecked(true);
					break;
				case 1:
					repliesTab.setChecked(true);
					break;
				}
			}
		});
		initPostList();
		loadFirstPosts();
		initReplyList();
		loadFirstReplies();
	}

	/**
	 * Wires the posts list: tapping a row opens its detail, scrolling to the footer loads the next
	 * page, and pulling down reloads page 0.
	 */
	private void initPostList()
	{
		postAdapter = new ListViewQuestionAdapter(this, posts,
			R.layout.question_list_item);
		footerView = getLayoutInflater().inflate(R.layout.list_footer, null);
		footerText = (TextView) footerView.findViewById(R.id.list_footer_text);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.list_footer_progress);
		// the footer fields are replaced by initReplyList, so the post list keeps its own
		final View postFooterView = footerView;
		final TextView postFooterText = footerText;
		final ProgressBar postFooterProgress = footerProgress;
		postList = (PullToRefreshListView) findViewById(R.id.user_post_list);
		postList.addFooterView(footerView);
		postList.setAdapter(postAdapter);
		postList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(final AdapterView parent, final View v,
				final int position, long id)
			{
				// Position 0 and the footer row carry no post.
				if (position == 0 || v == postFooterView)
				{
					return;
				}
				Post post;
				// The Post is read from the row's tag when the row is a TextView, otherwise from
				// its title TextView; a missing tag does nothing.
				if (v instanceof TextView)
				{
					post = (Post) v.getTag();
				}
				else
				{
					TextView text = (TextView) v.findViewById(R.id.question_list_item_title);
					post = (Post) text.getTag();
				}
				if (post != null)
				{
					UIHelper.showPostDetail(v.getContext(),
						post.getPost_id());
				}
			}
		});
		postList.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount)
			{
				postList.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				postList.onScrollStateChanged(view, scrollState);
				// With no rows, there is nothing to page after.
				if (posts.isEmpty())
					return;

				boolean loadMore = false;
				try
				{
					// More is loaded only when the footer is the last visible position; any
					// exception here counts as not at the footer.
					loadMore = view.getPositionForView(postFooterView) == view.getLastVisiblePosition();
				}
				catch (Exception ex)
				{
					loadMore = false;
				}

				// Requiring tag 1 allows only one load at a time: tag 2 blocks further triggers
				// until the handler sets 1, 3 or 4.
				int state = StringUtils.toInt(postList.getTag());
				if (loadMore && state == 1)
				{
					postList.setTag(2);
					postFooterText.setText(R.string.list_footer_loading);
					postFooterProgress.setVisibility(View.VISIBLE);
					// Example: if PAGE_SIZE were 20 and postCount 40, pages 0 and 1 are held and
					// page 2 is requested.
					int pageIndex = postCount / EcmobileApp.PAGE_SIZE;
					loadPosts(pageIndex, postHandler, 3);
				}
			}
		});

		postList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				loadPosts(0, postHandler,
					2);
			}
		});
	}

	/**
	 * At this point the footer fields still hold the posts list's footer, so the handler updates
	 * that one.
	 */
	private void loadFirstPosts()
	{
		postHandler = createPostHandler(postList, postAdapter,
			footerText, footerProgress, EcmobileApp.PAGE_SIZE);
		// The list is empty at creation, so this load always runs; onResume then starts another
		// page-0 load.
		if (posts.isEmpty())
		{
			loadPosts(0, postHandler, 1);
		}
	}

	/**
	 * Reassigns footerView, footerText and footerProgress; the reply handler and listeners read
	 * these fields, which keep the reply footer from now on.
	 */
	private void initReplyList()
	{
		replyAdapter = new ListViewReplyAdapter(this, replies,
			R.layout.reply_item);
		footerView = getLayoutInflater().inflate(R.layout.list_footer, null);
		footerText = (TextView) footerView.findViewById(R.id.list_footer_text);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.list_footer_progress);
		replyList = (PullToRefreshListView) findViewById(R.id.user_reply_list);
		replyList.addFooterView(footerView);
		replyList.setAdapter(replyAdapter);
		replyList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(final AdapterView parent, final View v,
				final int position, long id)
			{
				// footerView now refers to the reply list's footer.
				if (position == 0 || v == footerView)
				{
					return;
				}
				Comment reply;
				if (v instanceof TextView)
				{
					reply = (Comment) v.getTag();
				}
				else
				{
					TextView text = (TextView) v.findViewById(R.id.reply_title);
					reply = (Comment) text.getTag();
				}
				if (reply != null)
				{
					// Opens the reply screen using the comment's getId_value and getComment_id.
					UIHelper.showCommentReply(v.getContext(), reply.getId_value(), reply.getComment_id());
				}
			}
		});
		replyList.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount)
			{
				replyList.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				replyList.onScrollStateChanged(view, scrollState);
				if (replies.isEmpty())
					return;

				boolean loadMore = false;
				try
				{
					loadMore = view.getPositionForView(footerView) == view.getLastVisiblePosition();
				}
				catch (Exception ex)
				{
					loadMore = false;
				}

				int state = StringUtils.toInt(replyList.getTag());
				if (loadMore && state == 1)
				{
					replyList.setTag(2);
					footerText.setText(R.string.list_footer_loading);
					footerProgress.setVisibility(View.VISIBLE);
					// Same page arithmetic as the posts list, based on replyCount.
					int pageIndex = replyCount / EcmobileApp.PAGE_SIZE;
					loadReplies(pageIndex, replyHandler, 3);
				}
			}
		});

		replyList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				loadReplies(0, replyHandler,
					2);
			}
		});
	}

	/**
	 * Must run right after initReplyList, while the footer fields hold the reply footer.
	 */
	private void loadFirstReplies()
	{
		replyHandler = createReplyHandler(replyList, replyAdapter,
			footerText, footerProgress, EcmobileApp.PAGE_SIZE);
		if (replies.isEmpty())
		{
			loadReplies(0, replyHandler, 1);
		}
	}

	/**
	 * Views must be bound before initContent, since the handlers and listeners created there use
	 * topProgress, the tabs and scrollLayout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sns_user_posts);
		this.app = (EcmobileApp) this.getApplication();
		// Without a login, only a toast is shown. The lists still load with whatever getUserId
		// returns.
		if (!app.isLoggedIn())
		{
			UIHelper.showToast(this, R.string.login_first_toast);
		}
		app.addActivity(this);
		bindTabViews();
		initContent();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning false means no options menu is shown.
		return false;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Analytics calls run only when a Umeng key is configured, matching the check in onResume.
		if ((EcmobileManager.getUmengKey(this)) != null)
		{
			MobclickAgent.onPageEnd("SnsUserPosts");
			MobclickAgent.onPause(this);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Each resume reloads page 0 of both lists with action 1, replacing their contents without
		// a new-data toast.
		loadPosts(0, postHandler, 1);
		loadReplies(0, replyHandler, 1);

		if ((EcmobileManager.getUmengKey(this)) != null)
		{
			MobclickAgent.onPageStart("SnsUserPosts");
			MobclickAgent.onResume(this,
				EcmobileManager.getUmengKey(this), "");
		}
	}
}
