package com.qualelix.rabbitshop.fragment;

import com.insthub.BeeFramework.fragment.BaseFragment;

/**
 * The profile tab. Its screen is not part of these files; only the flag the sign-in screen sets
 * lives here.
 */
public class E0_ProfileFragment extends BaseFragment {
	/**
	 * Set when a sign-up has just signed a user in, so the profile shows the new user.
	 */
	public static boolean justSignedUp;
}
