/*
 * Builds the bottom tab bar and opens the screen for the tapped tab. All three tabs share one
 * listener that chooses the target from the view id. It then starts that screen and plays the
 * slide transition.
 */
package com.qualelix.rabbitshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.insthub.BeeFramework.fragment.BaseFragment;
import com.qualelix.rabbitshop.R;
import com.qualelix.rabbitshop.activity.E1_HelpActivity;
import com.qualelix.rabbitshop.activity.SnsPostsMain;
import com.qualelix.rabbitshop.activity.SnsUserPosts;

/**
 * The launcher's bottom tabs: the community (its default sector), my posts and replies, and help.
 * No cart exists in these files and nothing requests /cart/list, so the cart count has nothing to
 * show: updateCartCount is kept to what its caller compiles against.
 */
public class TabsFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the root view's layout parameters from XML are not applied
		// here.
		View v = inflater.inflate(R.layout.tabs, null);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Help is the default, so tab_help, and any other id that reaches this listener,
				// opens E1_HelpActivity.
				Class<?> screen = E1_HelpActivity.class;
				switch (v.getId()) {
					case R.id.tab_sns:
						screen = SnsPostsMain.class;
						break;
					case R.id.tab_user_posts:
						screen = SnsUserPosts.class;
						break;
				}
				getActivity().startActivity(new Intent(getActivity(), screen));
				// Must follow startActivity to take effect on that transition.
				getActivity().overridePendingTransition(R.anim.normal, R.anim.slide_out_right);
			}
		};
		v.findViewById(R.id.tab_sns).setOnClickListener(listener);
		v.findViewById(R.id.tab_user_posts).setOnClickListener(listener);
		v.findViewById(R.id.tab_help).setOnClickListener(listener);
		return v;
	}

	public static void updateCartCount() {
	}
}
