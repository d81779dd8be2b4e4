package com.qualelix.rabbitshop.fragment;

import com.insthub.BeeFramework.fragment.BaseFragment;

/**
 * The bottom tabs. No cart exists in these files and nothing requests /cart/list, so the cart
 * count has nothing to show: updateCartCount is kept to what its caller compiles against.
 */
public class TabsFragment extends BaseFragment {

	public static void updateCartCount() {
	}
}
