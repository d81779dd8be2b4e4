/*
 * Shows one community post with its comment thread, and lets the user vote on the post and reply
 * to it. onCreate wires the views, then starts background threads that fetch the post and its
 * first page of comments. Each thread posts a Message to detailHandler or commentHandler, which
 * update the views on the main thread; its what field carries the outcome (1 found, 0 missing, -1
 * error, or for comments the number fetched). Comments live in the shared comments list, which the
 * adapter renders below a header view holding the post itself. Votes go through SnsUpdownModel and
 * come back in OnMessageResponse, while replies are posted on another thread and appended to the
 * same list.
 */
package com.qualelix.rabbitshop.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.MyProgressDialog;
import com.insthub.BeeFramework.view.ToastView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualelix.rabbitshop.EcmobileApp;
import com.qualelix.rabbitshop.EcmobileManager;
import com.qualelix.rabbitshop.R;
import com.qualelix.rabbitshop.adapter.ListViewCommentAdapter;
import com.qualelix.rabbitshop.api.Comment;
import com.qualelix.rabbitshop.api.Post;
import com.qualelix.rabbitshop.api.RabbitGetApi;
import com.qualelix.rabbitshop.api.User;
import com.qualelix.rabbitshop.api.WSError;
import com.qualelix.rabbitshop.api.impl.RabbitGetApiImpl;
import com.qualelix.rabbitshop.model.SnsUpdownModel;
import com.qualelix.rabbitshop.util.StringUtils;
import com.qualelix.rabbitshop.util.UIHelper;
import com.qualelix.rabbitshop.util.URLImageParser;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionDetail extends BaseActivity implements BusinessResponse {
	/**
	 * When true, comment loads pass the post author's user id so that only that author's comments
	 * come back; when false they pass 0.
	 */
	boolean authorFilterOn = false;

    private SnsUpdownModel updownModel;
    /**
     * The vote just sent, "1" for up and "2" for down; OnMessageResponse copies it into the post
     * once the server confirms it, and uses it to pick which counter to raise.
     */
    String updownFlag;

    /**
     * Footer state written by commentHandler: 1 when another page can load, 3 when all are loaded,
     * 4 when there are no comments.
     */
    int footerState;

    /**
     * Post id from the "post_id" intent extra, 0 when the extra is absent.
     */
    int postId;
    Post post;
    /**
     * Comment id from the intent, sent along with the post id in the detail request.
     */
    int commentId;

    private View questionHeaderView;
    View footerView;
    private Animation updownAnimation;

    private FrameLayout backLayout;
    private TextView titleText;
    private ProgressBar loadingBar;
    private ImageButton refreshButton;
    private ImageView shareButton;
    ImageView authorFace;
    TextView postTitle;
    ImageView sexIcon;
    TextView authorName;
    TextView createDate;
    TextView replyCountText;
    TextView districtText;
    TextView contentText;

    TextView upCountText;
    TextView downCountText;

    TextView authorFilterButton;
    private TextView sendButton;

    TextView upHint;
    TextView downHint;

    User author;

    private LinearLayout upLayout;
    private LinearLayout downLayout;

    WebView contentWebView;
    private GestureDetector gestureDetector;

    RelativeLayout topBar;
    LinearLayout bottomBar;

    boolean fullScreen;

    ListViewCommentAdapter commentAdapter;
    ListView commentListView;
    /**
     * Backing list of commentAdapter; only handlers and onActivityResult change it, and all of
     * them run on the main thread.
     */
    List<Comment> comments = new ArrayList<Comment>();

    InputMethodManager inputMethodManager;

    EditText commentInput;
    String replyContent;
    ProgressDialog progressDialog;
    /**
     * Reply fields are set on the main thread in sendClickListener before the request thread
     * starts, and that thread reads replyUserId and replyContent.
     */
    int replyPostId;
    int replyType;
    int replyUserId;

    int commentType;
    /**
     * Number of comments fetched so far: a replacing load sets it to the page count, and an
     * appending load adds the page count to it.
     */
    int commentOffset;
    /**
     * Post id used for comment loads and replies; loadInitialComments copies postId into it, so it
     * stays 0 until that has run.
     */
    int pendingPostId;

    /**
     * Preference key for the unsent reply text; initViews makes it per post, e.g. post 42 gives
     * "temp_comment_42", and a successful reply removes it.
     */
    String draftKey = "temp_comment";

    Handler detailHandler;
    Handler commentHandler;
    ProgressBar footerProgress;
    TextView footerText;

    ImageLoader imageLoader = ImageLoader.getInstance();


    /**
     * The flag is stored before vote runs so that OnMessageResponse later knows which counter to
     * raise.
     */
    private OnClickListener upClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            updownFlag = "1";
            vote(updownFlag);
        }
    };

    private OnClickListener downClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            updownFlag = "2";
            vote("2");
        }
    };
    /**
     * Reloads the post, then replaces the comment list from offset 0 with loadFlag 2, keeping the
     * current author filter.
     */
    private OnClickListener refreshClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            loadPost(postId, true);
            loadComments(pendingPostId, commentType, 0, commentHandler, 2, authorFilterOn ? post.getUser_id() : 0);
        }
    };
    private OnClickListener blankClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private OnClickListener postCheckClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (postId == 0)
                return;
        }
    };
    private OnClickListener postCheckClickListener2 = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (postId == 0)
                return;
        }
    };
    private OnClickListener blankClickListener2 = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    /**
     * Posts the typed reply: blank text only shows a toast, and a signed-out user is sent to
     * sign-in with the text left in place; otherwise the request runs on a worker thread.
     */
    private OnClickListener sendClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            replyPostId = pendingPostId;
            // A pendingPostId of 0 means the comments were never set up, so the click does
            // nothing.
            if (pendingPostId != 0) {
                replyType = commentType;
                replyContent = commentInput.getText().toString();

                if (StringUtils.isBlank(replyContent)) {
                    UIHelper.showToastText(v.getContext(), "请输入回帖内容");
                } else {
                    final EcmobileApp app = (EcmobileApp) getApplication();
                    // The sign-in screen is opened without clearing the input, so the draft is
                    // still there after signing in.
                    if (!app.isLoggedIn()) {
                        Intent it = new Intent(QuestionDetail.this, A0_SigninActivity.class);
                        startActivity(it);
                        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                        UIHelper.showToast(v.getContext(), R.string.error_user_not_login);
                    } else {
                        replyUserId = app.getUserId();

                        // The dialog is indeterminate and cancelable; cancelling it only hides it
                        // and leaves the request running.
                        progressDialog = ProgressDialog.show(v.getContext(), null, "发表中···", true, true);
                        // Created on the main thread, so handleMessage runs there and may touch
                        // the views.
                        Handler requestHandler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                // On success the new comment is appended locally rather than
                                // reloading the page, the reply count goes up by one, and the
                                // saved draft is dropped.
                                if (msg.what == 1) {
                                    Comment comment = (Comment) msg.obj;
                                    UIHelper.showToastText(QuestionDetail.this, "回帖成功");
                                    commentInput.clearFocus();
                                    commentInput.setText("");

                                    comments.add(comment);
                                    commentAdapter.notifyDataSetChanged();
                                    // getCount includes the header row, so count minus one is the
                                    // last comment.
                                    commentListView.setSelection(commentListView.getCount() - 1);

                                    if (post != null) {
                                        int replyNum = post.getReply_amount() + 1;
                                        post.setReply_amount(replyNum);
                                    }
                                    app.removeProperties(new String[]{draftKey});

                                } else {
                                    Toast.makeText(QuestionDetail.this, R.string.error_tip_load_failed, Toast.LENGTH_SHORT).show();
                                }
                            }
                        };
                        Thread requestThread = new Thread() {
                            public void run() {
                                Message requestMessage = new Message();
                                try {
                                    RabbitGetApi api = new RabbitGetApiImpl();
                                    Comment comment = api.replySnsPost(postId, replyUserId, replyContent);

                                    // A null comment maps to 0 and an exception to -1; both fall
                                    // into the failure toast in the handler.
                                    requestMessage.what = comment != null ? 1 : 0;
                                    requestMessage.obj = comment;
                                } catch (WSError e) {
                                    e.printStackTrace();
                                    requestMessage.what = -1;
                                    requestMessage.obj = e;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    requestMessage.what = -1;
                                    requestMessage.obj = e;
                                }
                                requestHandler.sendMessage(requestMessage);
                            }
                        };
                        requestThread.start();
                    }
                }
            }
        }
    };

    /**
     * Reads the intent extras, finds the views, builds the post header and wires every listener.
     * It must run before loadData and initCommentList, because their handlers and list setup use
     * these views.
     */
    private void initViews() {


        Intent intent = getIntent();
        postId = intent.getIntExtra("post_id", 0);
        // Only a positive id gets a per-post draft key; otherwise every post shares
        // "temp_comment".
        if (postId > 0) {
            draftKey = "temp_comment_" + postId;
        }
        commentId = intent.getIntExtra("comment_id", 0);
        topBar = (RelativeLayout) findViewById(R.id.sns_top_layout);
        bottomBar = (LinearLayout) findViewById(R.id.bottom_layout);

        backLayout = (FrameLayout) findViewById(R.id.sns_back_layout);
        refreshButton = (ImageButton) findViewById(R.id.sns_refresh_button);
        titleText = (TextView) findViewById(R.id.sns_title_text);
        loadingBar = (ProgressBar) findViewById(R.id.sns_title_loader);

        // Inflated without a parent because initCommentList adds it to the list as a header.
        questionHeaderView = getLayoutInflater().inflate(R.layout.list_item_sns_question, null);
        authorFace = (ImageView) questionHeaderView.findViewById(R.id.sns_author_face);
        postTitle = (TextView) questionHeaderView.findViewById(R.id.snsq_title);
        sexIcon = (ImageView) questionHeaderView.findViewById(R.id.sns_sex_icon);
        authorName = (TextView) questionHeaderView.findViewById(R.id.sns_author_name);
        createDate = (TextView) questionHeaderView.findViewById(R.id.sns_create_date);
        replyCountText = (TextView) questionHeaderView.findViewById(R.id.sns_reply_num);
        districtText = (TextView) questionHeaderView.findViewById(R.id.sns_district);
        contentText = (TextView) questionHeaderView.findViewById(R.id.snsq_content);

        upCountText = (TextView) questionHeaderView.findViewById(R.id.sns_q_up_num);
        downCountText = (TextView) questionHeaderView.findViewById(R.id.sns_q_down_num);

        updownAnimation = AnimationUtils.loadAnimation(this, R.anim.updown);
        upHint = (TextView) questionHeaderView.findViewById(R.id.sns_up_hint);
        downHint = (TextView) questionHeaderView.findViewById(R.id.sns_down_hint);

        upLayout = (LinearLayout) questionHeaderView.findViewById(R.id.sns_q_up_layout);
        downLayout = (LinearLayout) questionHeaderView.findViewById(R.id.sns_q_down_layout);

        upLayout.setOnClickListener(upClickListener);
        downLayout.setOnClickListener(downClickListener);
        // Opens the author's user center; the first click builds a User from the post fields and
        // caches it in author, so later clicks reuse it.
        OnClickListener userCenterClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the post has loaded there is no author to show.
                if (post == null)
                    return;
                if (author == null) {
                    author = new User();
                    author.setUser_id(post.getUser_id());
                    author.setUser_type(post.getUser_type());
                    author.setFace(post.getFace());
                    author.setAuthor(post.getAuthor());
                }
                Intent intent = new Intent(QuestionDetail.this, SnsUserCenter.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("_user_center", author);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
            }
        };
        authorFace.setOnClickListener(userCenterClickListener);
        authorName.setOnClickListener(userCenterClickListener);

        // Base zoom settings; loadData adds more once the post has an image page to load.
        contentWebView = (WebView) questionHeaderView.findViewById(R.id.sns_content_web);
        WebSettings webSettings = contentWebView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultFontSize(15);

        backLayout.setOnClickListener(UIHelper.getBackListener(this));
        refreshButton.setOnClickListener(refreshClickListener);

        authorFilterButton = (TextView) findViewById(R.id.sns_author_filter_b);
        // Toggles the author filter, restyles the button, and reloads comments from offset 0 with
        // loadFlag 1 so that the list is replaced.
        authorFilterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter needs the post's user id, so clicks before the post has loaded are
                // ignored.
                if (post == null)
                    return;
                authorFilterOn = !authorFilterOn;
                if (authorFilterOn) {
                    authorFilterButton.setBackgroundResource(R.drawable.button_author_fillter);
                    authorFilterButton.setTextColor(getResources().getColor(R.color.text_button_author_filter));
                } else {
                    authorFilterButton.setBackgroundResource(R.drawable.button_author_fillter_off);
                    authorFilterButton.setTextColor(getResources().getColor(R.color.text_button_author_filter_off));
                }
                loadComments(pendingPostId, commentType, 0, commentHandler, 1, authorFilterOn ? post.getUser_id() : 0);
            }
        });

        shareButton = (ImageView) findViewById(R.id.sns_share_button);
        // Sharing is hidden when the share key or secret is not configured; the listener is still
        // attached.
        if (EcmobileManager.getShareAppKey(this) == null || EcmobileManager.getShareAppSecret(this) == null) {
            shareButton.setVisibility(View.GONE);
        }
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (post == null)
                    return;

                Intent intent = new Intent(QuestionDetail.this, ShareActivity.class);
                intent.putExtra("title", post.getTitle());
                intent.putExtra("content", post.getContent());
                intent.putExtra("goods_url", "http://www.shop.example/rabbitshop/article_wx.php?id=" + post.getPost_id());
                // The thumbnail extra is added only when the post has one.
                if (post.getPost_img_thumb_1()!=null) {
                    intent.putExtra("photoUrl", post.getPost_img_thumb_1());
                }
                startActivity(intent);
                overridePendingTransition(R.anim.activity_down_in, R.anim.activity_down_out);
            }
        });

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        sendButton = (TextView) findViewById(R.id.rabbit_send_te);
        sendButton.setOnClickListener(sendClickListener);

        commentInput = (EditText) findViewById(R.id.rabbit_edittext);
        // Shows the soft keyboard when the input gains focus and hides it when focus leaves, so
        // clearFocus after a reply also closes the keyboard.
        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    inputMethodManager.showSoftInput(view, 0);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        commentInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back reaches the input only with the keyboard hidden, and leaves the screen.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                    return true;
                }
                return false;
            }
        });
        // The watcher saves each change under draftKey, and the saved draft is then put back into
        // the input.
        commentInput.addTextChangedListener(UIHelper.createTempTextWatcher(this, draftKey));
        UIHelper.restoreTempText(this, commentInput, draftKey);
    }

    /**
     * State 1 shows the title spinner and hides refresh; states 2 and 3 do the reverse.
     */
    private void setLoadState(int state) {
        switch (state) {
            case 1:
                loadingBar.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.GONE);
                break;
            case 2:
                loadingBar.setVisibility(View.GONE);
                refreshButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                loadingBar.setVisibility(View.GONE);
                refreshButton.setVisibility(View.VISIBLE);
        }
    }

    // loadFlag 1 and 2 replace the comment list, 3 appends to it
    final void loadComments(final int id, final int contentType, final int offset, final Handler handler, final int loadFlag, final int filterUserId) {
        // The page size becomes what, so the handler can tell a full page from the last one;
        // errors give -1. arg1 carries loadFlag so the handler knows whether to replace or append.
        Thread loadThread = new Thread() {
            public void run() {
                Message loadMessage = new Message();
                try {
                    RabbitGetApi api = new RabbitGetApiImpl();
                    Comment[] results = api.getSnsPostComments(id, offset, filterUserId);
                    loadMessage.what = results.length;
                    loadMessage.obj = results;
                } catch (WSError e) {
                    e.printStackTrace();
                    loadMessage.what = -1;
                    loadMessage.obj = e;
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadMessage.what = -1;
                    loadMessage.obj = e;
                }
                loadMessage.arg1 = loadFlag;
                handler.sendMessage(loadMessage);
            }
        };
        loadThread.start();
    }

    /**
     * Shows the spinner, then fetches the post on a worker thread with the current user id and
     * commentId. The result is written straight into the post field, which detailHandler then
     * reads.
     */
    final void loadPost(final int id, boolean showProgressBar) {
        setLoadState(1);
        Thread loadThread = new Thread() {
            public void run() {
                Message loadMessage = new Message();
                try {
                    RabbitGetApi api = new RabbitGetApiImpl();
                    post = api.getSnsPostDetail(id, ((EcmobileApp) getApplication()).getUserId(), commentId);

                    // 1 means found and 0 means the server returned no post; detailHandler
                    // branches on these.
                    loadMessage.what = post != null ? 1 : 0;
                    loadMessage.obj = post;
                } catch (WSError e) {
                    e.printStackTrace();
                    loadMessage.what = -1;
                    loadMessage.obj = e;
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadMessage.what = -1;
                    loadMessage.obj = e;
                }
                detailHandler.sendMessage(loadMessage);
            }
        };
        loadThread.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: views first, then the detail handler and fetch, then the list and its
        // handler before the first comment load. authorFilterOn is still false here, so the first
        // load never reads the not-yet-loaded post.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sns_question_detail);

        initViews();
        loadData();
        initCommentList();
        loadInitialComments();
        initGestureDetector();

        // The vote model is created last; votes are possible only after the user clicks, by which
        // time it exists.
        updownModel = new SnsUpdownModel(this);
        updownModel.addResponseListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Page tracking runs only when an analytics key is configured, and it uses the same page
        // name as onResume so the start and end events pair up.
        if (EcmobileManager.getUmengKey(this)!= null) {
            MobclickAgent.onPageEnd("snsposts_QuestionDetail");
            MobclickAgent.onPause(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (EcmobileManager.getUmengKey(this)!= null) {
            MobclickAgent.onPageStart("snsposts_QuestionDetail");
            MobclickAgent.onResume(this, EcmobileManager.getUmengKey(this), "");
        }
    }

    // setDefaultZoom and setTextZoom are looked up by reflection
    private void applyZoomSettings(final WebSettings s) {
        // Medium density picks MEDIUM and low density picks CLOSE; every other density keeps FAR.
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int densityDpi = metrics.densityDpi;

        String zoomDensity = "FAR";

        switch (densityDpi) {
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = "MEDIUM";
                break;
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = "CLOSE";
                break;
            default:
                break;
        }

        // Looked up by reflection, so a platform without these methods throws here; the exception
        // is swallowed and the WebView keeps its current settings.
        try {
            Class<?> cls = Class.forName("android.webkit.WebSettings$ZoomDensity");
            Object obj = Enum.valueOf((Class<Enum>) cls, zoomDensity);

            Method m = WebSettings.class.getDeclaredMethod("setDefaultZoom", cls);
            if (m != null) {
                m.invoke(s, obj);
            }

            m = WebSettings.class.getDeclaredMethod("setTextZoom", new Class[]{Integer.TYPE});
            if (m != null) {
                if (metrics.xdpi < 300) {
                    // Text zoom is a percent of screen width over 240, e.g. a width of 480 gives
                    // 200; it applies only when xdpi is under 300.
                    m.invoke(s, getWindowManager().getDefaultDisplay().getWidth() * 100 / 240);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Signed-out users go to sign-in. With no loaded post nothing happens. A post already voted
     * either way only shows a toast, so each user sends at most one vote per loaded post.
     */
    private void vote(String v) {
        EcmobileApp app = (EcmobileApp) getApplication();
        if (!app.isLoggedIn()) {
            Intent it = new Intent(QuestionDetail.this, A0_SigninActivity.class);
            startActivity(it);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            UIHelper.showToast(this, R.string.error_user_not_login);
        } else if (post != null) {
            if ("1".equals(post.getUpdown_flag())) {
                ToastView toast = new ToastView(QuestionDetail.this, getResources().getString(R.string.has_up));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if ("2".equals(post.getUpdown_flag())) {
                ToastView toast = new ToastView(QuestionDetail.this, getResources().getString(R.string.has_down));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                updownModel.sendUpdown(postId, app.getUserId(), v);
            }
        }
    }

    private void loadData() {
        // Defined before loadPost starts the thread that sends to it. Every reply first resets the
        // title to the refresh button.
        detailHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                setLoadState(2);
                if (msg.what == 1) {
                    // An empty face URL falls back to the default avatar; otherwise the image is
                    // loaded asynchronously.
                    String face = post.getFace();
                    if (StringUtils.isEmpty(face)) {
                        authorFace.setImageResource(R.drawable.sns_default_face);
                    } else {
                        imageLoader.displayImage(face, authorFace, EcmobileApp.displayOptions);
                    }
                    postTitle.setText(post.getTitle());
                    // The sex field is compared with two fixed values to pick an icon; any other
                    // value hides the icon.
                    if ("女".equals(post.getSex())) {
                        sexIcon.setImageResource(R.drawable.sns_female_icon);
                    } else if ("男".equals(post.getSex())) {
                        sexIcon.setImageResource(R.drawable.sns_male_icon);
                    } else {
                        sexIcon.setVisibility(View.GONE);
                    }
                    authorName.setText(post.getAuthor());
                    createDate.setText(StringUtils.formatDate(post.getCreate_date()));

                    // The reply count is shown with a fixed suffix.
                    replyCountText.setText(post.getReply_amount() + "回");

                    // A null or literal "null" district shows as empty; a comma-separated one
                    // keeps its first two parts, e.g. "A,B,C" shows as "A - B", and a single part
                    // is kept as it is.
                    String district = post.getDistrict();
                    if (null == district || "null".equalsIgnoreCase(district)) {
                        district = "";
                    } else {
                        String[] districts = district.split(",");

                        if (districts.length >= 2)
                            district = districts[0] + " - " + districts[1];
                    }
                    districtText.setText(district);
                    // The count shown combines the real and fake amounts.
                    upCountText.setText(post.getUp_amount() +
                            post.getFake_up_amount() + "");
                    downCountText.setText(post.getDown_amount() +
                            post.getFake_down_amount() + "");
                    // Highlights the icon of a vote the user already cast, as reported in the post
                    // detail.
                    if ("1".equals(post.getUpdown_flag())) {
                        upCountText.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.sns_like_orange_icon, 0, 0, 0);
                    } else if ("2".equals(post.getUpdown_flag())) {
                        downCountText.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.sns_hatethis_blue_icon, 0, 0, 0);
                    }

                    // The parser lets Html.fromHtml load images referenced in the content into
                    // contentText.
                    URLImageParser p = new URLImageParser(contentText, QuestionDetail.this);
                    String content = post.getContent();
                    // CRLF is replaced first so that a Windows line break becomes one <br/> rather
                    // than two.
                    content = content.replaceAll("\\r\\n", "<br/>");
                    content = content.replaceAll("\\r", "<br/>");
                    content = content.replaceAll("\\n", "<br/>");
                    // Spaces inside tags stay, so tags such as <img src=...> keep working.
                    content = content.replaceAll(" (?![^<>]*>)", "&nbsp;");
                    Spanned sp = Html.fromHtml(content, p, null);

                    contentText.setText(sp);

                    // The web view is shown only when the post has a first image; it then loads
                    // the post's article page with a progress dialog open while the page loads.
                    String imgUrl = post.getPost_img_1();
                    if (StringUtils.isEmpty(imgUrl)) {
                        contentWebView.setVisibility(View.GONE);
                    } else {
                        final MyProgressDialog progressDialog = new MyProgressDialog(QuestionDetail.this, "请稍候…");
                        contentWebView.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                progressDialog.show();
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                progressDialog.dismiss();
                            }
                        });
                        // Starts at 25% scale; wide viewport and overview mode then fit the page
                        // to the view's width.
                        contentWebView.setInitialScale(25);
                        WebSettings webSettings = contentWebView.getSettings();
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setBuiltInZoomControls(true);
                        webSettings.setSupportZoom(true);
                        contentWebView.getSettings().setUseWideViewPort(true);
                        contentWebView.getSettings().setLoadWithOverviewMode(true);

                        applyZoomSettings(contentWebView.getSettings());

                        contentWebView.loadUrl("http://www.shop.example/rabbitshop/article_app.php?id=" + post.getPost_id());
                    }
                } else if (msg.what == 0) {
                    setLoadState(3);
                    UIHelper.showToast(QuestionDetail.this, R.string.error_tip_unfound_resource);
                } else if (msg.what == -1 && msg.obj != null) {
                    setLoadState(3);
                    Toast.makeText(QuestionDetail.this, R.string.error_tip_load_failed, Toast.LENGTH_SHORT).show();
                }
            }
        };
        loadPost(postId, false);
    }

    /**
     * Builds the comment list with the post header on top. The header is added before setAdapter,
     * which ListView on older platform versions requires.
     */
    private void initCommentList() {
        footerView = getLayoutInflater().inflate(R.layout.list_item_footer, null);
        footerText = (TextView) footerView.findViewById(R.id.footer_text);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_progress);
        commentAdapter = new ListViewCommentAdapter(QuestionDetail.this, comments, R.layout.list_item_comment);
        commentListView = (ListView) findViewById(R.id.sns_comment_list);
        commentListView.addHeaderView(questionHeaderView);

        commentListView.setAdapter(commentAdapter);
        commentListView.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // Position 0 is the post header, and the footer is not a comment, so neither
                // starts a reply.
                if (position == 0 || view == footerView) {
                    return;
                }
                Comment comment = null;
                // A row is either a bare TextView tagged with its comment or a layout whose
                // doc_icon holds the tag.
                if (view instanceof TextView) {
                    comment = (Comment) view.getTag();
                } else {
                    ImageView docView = (ImageView) view.findViewById(R.id.doc_icon);
                    comment = (Comment) docView.getTag();
                }
                if (comment != null) {
                    // Pre-fills the input with "@name " and the caret at the end; requesting focus
                    // then shows the keyboard through the focus listener.
                    commentInput.setText("@" + comment.getUser_name() + " ");
                    commentInput.setSelection(commentInput.getText().toString().length());
                    commentInput.requestFocus();
                    commentInput.requestFocusFromTouch();
                }
            }
        });
    }

    /**
     * Fixes the post id and type for comment loads, defines commentHandler, and starts the first
     * page load.
     */
    private void loadInitialComments() {
        pendingPostId = postId;
        commentType = 2;

        commentHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A non-negative what is the number of comments returned; -1 is an error.
                if (msg.what >= 0) {
                    Comment[] tmpComments = (Comment[]) msg.obj;
                    switch (msg.arg1) {
                        // loadFlag 1 (first load or filter toggle) and 2 (refresh) both replace
                        // the list and reset the offset to the page count.
                        case 1: {
                            commentOffset = msg.what;
                            comments.clear();
                            comments.addAll(Arrays.asList(tmpComments));
                            break;
                        }
                        case 2: {
                            commentOffset = msg.what;
                            comments.clear();
                            comments.addAll(Arrays.asList(tmpComments));
                            break;
                        }
                        // An appending load skips comments already in the list by comment id; e.g.
                        // a page with ids 20 and 21, where 21 is present, adds only 20. The offset
                        // still grows by the full page count.
                        case 3: {
                            commentOffset += msg.what;
                            if (comments.size() > 0) {
                                boolean valid;
                                for (Comment comment : tmpComments) {
                                    valid = true;
                                    for (Comment vComment : comments) {
                                        if (comment.getComment_id() == vComment.getComment_id()) {

                                            valid = false;
                                            break;
                                        }
                                    }
                                    if (valid) {

                                        comments.add(comment);
                                    }
                                }
                            } else {
                                comments.addAll(Arrays.asList(tmpComments));
                            }
                            break;
                        }
                    }
                    // The reply count is raised to the number of loaded comments when that is
                    // larger, and is never lowered.
                    if (post!=null && comments.size() > post.getReply_amount()) {
                        post.setReply_amount(comments.size());
                    }
                    // A short page means all comments are loaded; a full page means more may
                    // follow. E.g. with a PAGE_SIZE of 20, 20 results offer loading more and 7
                    // show the end.
                    if (msg.what < EcmobileApp.PAGE_SIZE) {
                        footerState = 3;
                        commentAdapter.notifyDataSetChanged();
                        footerText.setText(R.string.load_over);
                    } else if (msg.what == EcmobileApp.PAGE_SIZE) {
                        footerState = 1;
                        commentAdapter.notifyDataSetChanged();
                        footerText.setText(R.string.load_more);
                    }
                } else if (msg.what == -1) {
                    footerState = 1;
                    footerText.setText(R.string.load_error);
                    Toast.makeText(QuestionDetail.this, R.string.error_tip_load_failed, Toast.LENGTH_SHORT).show();
                }
                // An empty list always ends in the no-comments state, even after an error.
                if (comments.size() == 0) {
                    footerState = 4;
                    footerText.setText(R.string.load_none);
                }
                footerProgress.setVisibility(View.GONE);
            }
        };
        // The first page loads from offset 0 with loadFlag 1.
        loadComments(pendingPostId, commentType, 0, commentHandler, 1, authorFilterOn ? post.getUser_id() : 0);
    }

    private void initGestureDetector() {
        // A double tap toggles full screen: it sets or clears the full-screen and no-limits window
        // flags and hides or shows both bars.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                fullScreen = !fullScreen;
                if (!fullScreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().setAttributes(attrs);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    topBar.setVisibility(View.VISIBLE);
                    bottomBar.setVisibility(View.VISIBLE);
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(attrs);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    topBar.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                }
                return true;
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
        // Acts only on a successful vote reply. Storing the flag in the post makes vote refuse a
        // second vote without reloading.
        if (updownModel.responseStatus.succeed == 1 && url.endsWith("/sns/updown")) {
            post.setUpdown_flag(updownFlag);

            if ("1".equals(updownFlag)) {

                upHint.setVisibility(View.VISIBLE);
                // The hint animates for 1000 ms and is then hidden again.
                upHint.startAnimation(updownAnimation);
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        upHint.setVisibility(View.INVISIBLE);
                    }
                };
                handler.postDelayed(r, 1000);
                // The counter text is parsed and raised by one locally instead of being reloaded,
                // so it must hold a plain number.
                upCountText.setText((Integer.valueOf(upCountText.getText().toString()) + 1) + "");
                upCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sns_like_orange_icon, 0, 0, 0);
            } else {

                downHint.setVisibility(View.VISIBLE);
                downHint.startAnimation(updownAnimation);
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        downHint.setVisibility(View.INVISIBLE);
                    }
                };
                handler.postDelayed(r, 1000);
                downCountText.setText((Integer.valueOf(downCountText.getText().toString()) + 1) + "");
                downCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sns_hatethis_blue_icon, 0, 0, 0);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the gesture detector first and is then dispatched normally, so
        // double taps work anywhere while scrolling and clicks still reach the views.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Index of the comment that a request-code-2 result replaces.
     */
    private int editPosition;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 appends a returned comment like a reply does and raises the reply count;
        // request 2 replaces the comment at editPosition. Only RESULT_OK results with data are
        // used.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1) {
                Comment comment = (Comment) data.getSerializableExtra("COMMENT_SERIALIZABLE");
                comments.add(comment);
                commentAdapter.notifyDataSetChanged();
                commentListView.setSelection(commentListView.getCount() - 1);

                if (post != null) {
                    int replyNum = post.getReply_amount() + 1;
                    post.setReply_amount(replyNum);
                }
            } else if (requestCode == 2) {
                Comment comment = (Comment) data.getSerializableExtra("COMMENT_SERIALIZABLE");
                comments.set(editPosition, comment);
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Downloads the image at the first parameter off the main thread. It is static, so it holds no
     * reference to the activity.
     */
    public static class ImageGetterAsyncTask extends AsyncTask<String, Integer, Drawable> {
        @Override
        protected Drawable doInBackground(String... params) {
            return fetchDrawable(params);
        }

        protected Drawable fetchDrawable(String... params) {
            String urlString = params[0];
            Drawable drawable = null;
            // The stream is closed by try-with-resources, and any failure, including a bad URL,
            // yields null.
            try (InputStream is = new URL(urlString).openStream()) {
                drawable = Drawable.createFromStream(is, "");

            } catch (Exception e) {
                return null;
            }

            // Content that is no picture decodes to null.
            if (drawable == null) {
                return null;
            }
            // A Drawable draws nothing without bounds, so they are set to its own size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    }
}
