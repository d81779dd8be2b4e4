/*
 * Shows a fixed list of help questions and opens a detail screen for the tapped one. onCreate sets
 * the layout, fills helpItems with 17 hard-coded title/description pairs, then builds the list
 * around that same list. A tap turns the list position into a list index by subtracting one for
 * the header, then sends that entry's title and desc to E2_HelpContentActivity. Umeng page
 * tracking runs in onResume and onPause, but only when a Umeng key is set.
 */
package com.qualelix.rabbitshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.external.maxwin.view.XListView;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.qualelix.rabbitshop.EcmobileManager;
import com.qualelix.rabbitshop.R;
import com.qualelix.rabbitshop.adapter.E1_HelpAdapter;
import com.qualelix.rabbitshop.model.HelpData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class E1_HelpActivity extends BaseActivity{
	/**
	 * Wraps the same helpItems list that the click handler indexes, so adapter rows and list
	 * indexes stay lined up.
	 */
	E1_HelpAdapter adapter;
    private FrameLayout backButton;
	private XListView listView;
	/**
	 * Stays null until initHelpData runs, and the adapter and click handler both read it after
	 * that.
	 */
	ArrayList<HelpData> helpItems = null;
		
	/**
	 * Fills the list only when it is still null, so a second call keeps the current entries
	 * instead of adding copies. It must run before initViews, because the adapter is built from
	 * helpItems.
	 */
	private void initHelpData(){
		if (helpItems==null){
			helpItems = new ArrayList<HelpData>();
			HelpData item;
			item = new HelpData();
			item.title = "示例商城的宝贝是正品吗？";
			item.desc = "示例商城100%正品，全部商品均具有品牌授权书与质量检查报告，绝无劣质虚假商品上架。部分高档玩具都具有防伪编码，请亲们放心购买。";
			helpItems.add(item);
			item = new HelpData();
			item.title = "如果保证包裹的隐私性呢？";
			item.desc = "示例发出的包裹是保密包装，快递单上不会显示任何商城商品相关信息，包裹外面还有一层黑色的塑料薄膜，让他人代为签收完全没问题。";
			helpItems.add(item);
			item = new HelpData();
			item.title = "如果查看我的物流信息？";
			item.desc = "在“个人中心”的“待收货”中可以看到物流信息。";
			helpItems.add(item);
			item = new HelpData();
			item.title = "如何联系客服？";
			item.desc = "请联系QQ客服：10000001 / 10000002，此外我们正在建立400电话客服专线。";
			helpItems.add(item);
			item = new HelpData();
			item.title = "你们都有什么售后保障？";
			// The line breaks built in here become part of desc and go to the detail screen inside
			// the intent extra.
			item.desc = new StringBuffer()
			.append("在示例商城购买了产品的亲，如果因为：质量问题、发错货或大小问题而产生的退换货，我们是支持的。请各位亲务必在退回之前和我们的客服QQ联系，得到确认后再退回发货地址，否则将不支持的哦。\n\n")
			.append("此外，由于情趣用品属于私密用品，因此有以下不适用“7天无理由退换货”的条款：\n\n")
			.append("1、非质量问题，商品原包装打开的；\n")
			.append("2、商品经使用、洗涤过的；\n")
			.append("3、不当使用造成商品损坏的；\n")
			.append("4、赠品和配件不在退货范围内，一旦售出不接受退换货；\n")
			.append("5、签收后，超过7天才反映有问题的；\n")
			.append("6、客户退换货之前未与我们售后客服提前去的联系登记的；\n")
			.append("7、安全套产品属于特殊商品，已将外包装盒拆封的无法支持退换货。\n")
			.toString();
			helpItems.add(item);
			item = new HelpData();
			item.title = "宝贝需要退货/换货该怎么处理？";
			item.desc = "退换货流程：需要退换货的亲们需要联系客服MM并登记，然后快递寄回并把快递单号告诉客服MM。在我们收到包裹后，\n确认无误之后会进行换货操作或者退款。";
			helpItems.add(item);
			item = new HelpData();
			item.title = "你们的社区板块真垃圾，丑死了！\n真不好用！老子马上卸载！";
			item.desc = "抱歉亲，这是我们第一个版本，在12月底出现的第二版本将会令您耳目一新，同时要为我们的程序猿哥哥加油哦！感谢亲给予的理解和关怀。您的批评和吐槽将使我们变得更强大。";
			helpItems.add(item);
			item = new HelpData();
			item.title = "为什么上传不了个人头像？";
			item.desc = "抱歉亲，在第二个版本您将会到使用这个功能。";
			helpItems.add(item);
			item = new HelpData();
			item.title = "我能在社区里发果照或者约炮嘛？";
			item.desc = "亲，我们是一个以爱恋为主题的社区电商。我们提倡的是正确的爱情观和交友观。如果亲在这里发果照或者不良信息，我们将被迫注销您的账户哦。";
			helpItems.add(item);
			item = new HelpData();
			item.title = "你们为什么做情趣用品啊？老板是色情狂嘛？";
			item.desc = new StringBuffer()
			.append("亲，如果你认为性是肮脏的，那么，你需要重新建立性信仰，即：性是美好的。\n")
			.append("下面这段文字是一个印度的开悟者奥修写的：\n\n")
			.append("生命中最伟大的奇迹就是爱，它同时也是最伟大的奥秘。\n")
			.append("当爱透过你来表达，它首先以身体来表达，它变成了性。\n")
			.append("如果它透过头脑来表达，那是比较高深的，比较精微的，它就被称为爱。\n")
			.append("如果它透过心灵来表达，它就变成祈祷。\n")
			.append("当爱透过身体来表达，它就变成了性，它与爱是同一个能量。如果每一件事都进行得很好，性是自然的，是流动的，是一种很美的经验。\n\n")
			.append("“性，是爱通过身体的表达”，这是关于性爱的最美的文字。性，不再是黄色，而是如花般的美好。经营好你的性爱，取悦Ta，是一种责任。\n")
			.toString();
			helpItems.add(item);
			item = new HelpData();
			item.title = "你们的社区都有什么用啊？";
			item.desc = "亲，在这里您可以探讨有关爱情、性爱的私密话题，讨论并解答您在这其中的困扰。我们的社区达人们都将通过优美的文字和专业的姿势帮助您。";
			helpItems.add(item);
			item = new HelpData();
			item.title = "我注册需要填什么信息";
			item.desc = "亲，在第一个版本您需要填写的主要是用户名、密码、手机号码和邮箱信息。但手机号码和邮箱的验证功能我们在第二版才会发布。";
			helpItems.add(item);
			item = new HelpData();
			item.title = "我对你们比较感兴趣，怎么联系你们？";
			item.desc = "亲，您可以加微信：shop-support，或发邮件给： shop-support@mail.example";
			helpItems.add(item);
			item = new HelpData();
			item.title = "我可以对功能提意见嘛？";
			item.desc = "亲，我们很高兴倾听您的意见。在发展的道路上，您的意见对我们至关重要。如果您对功能的建议得到采纳，我们将奉上小礼物以兹鼓励。\n请联系微信：shop-support。";
			helpItems.add(item);
			item = new HelpData();
			item.title = "为何我刚发的帖子看不到呢？";
			item.desc = "亲，我们的后台管理或许正在对您的帖子进行审核。在以后更新的版本中，如果您达到一定用户级别，发帖将会免于或优先审核通过。";
			helpItems.add(item);
			item = new HelpData();
			item.title = "为什么我买的东西还不到啊！？慢死了！";
			item.desc = "亲，一般到货时间在3~5天都是正常的。如果超出这个时间，请联系我们官方QQ以便为您跟踪查询。";
			helpItems.add(item);
			item = new HelpData();
			item.title = "你们为什么没有满多少包邮啊！？";
			item.desc = "亲，这个在第二个更新版本中会有体现，敬请期待。";
			helpItems.add(item);
		}
	}
	
	private void initViews(){
        this.backButton = (FrameLayout) this.findViewById(R.id.topbar_back_btn_container);
		this.listView = (XListView) this.findViewById(R.id.help_listview);
		
		// Closing the activity returns the user to the previous screen on the back stack.
		this.backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				E1_HelpActivity.this.finish();				
			}			
		});		
		adapter = new E1_HelpAdapter(this, helpItems);
		listView.setAdapter(adapter);
		// Both pull gestures are turned off because the list is fixed local data and has nothing
		// more to load or refresh.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView adapterView, View view, int position, long id) {
				// list positions are shifted by one for the header view
				if ((position-1) < helpItems.size()){
					HelpData helpItem = helpItems.get(position-1);
					// The entry is sent as two plain strings under the keys "title" and "desc",
					// not as a HelpData object.
					Intent intent = new Intent(E1_HelpActivity.this,E2_HelpContentActivity.class);
					intent.putExtra("title", helpItem.title);
					intent.putExtra("desc",helpItem.desc);
					E1_HelpActivity.this.startActivity(intent);
					// Replaces the default transition with a slide-in from the left. It is applied
					// to the activity start just made above.
					E1_HelpActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} 
			}
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e1_help);
		// The data must be built before the views, since initViews hands helpItems to the adapter.
		initHelpData();
		initViews();
	}

	@Override
	protected void onPause(){
		super.onPause();
		// With no Umeng key, all analytics calls are skipped. onPageEnd runs before onPause and
		// matches the onPageStart in onResume under the same page name "E1_Help".
		if (EcmobileManager.getUmengKey(this) != null) { 
			MobclickAgent.onPageEnd("E1_Help");
			MobclickAgent.onPause(this);
		}

	}
	
	@Override
	protected void onResume(){
		super.onResume();
		if (EcmobileManager.getUmengKey(this) != null) { 
			MobclickAgent.onPageStart("E1_Help");
			// The key is looked up again here and passed to onResume along with the activity.
			MobclickAgent.onResume(this, EcmobileManager.getUmengKey(this), "");
		}

	}
}
