package com.insthub.BeeFramework.fragment;

import android.app.Fragment;

/**
 * Stand-in for the app framework's base fragment: a plain Fragment.
 */
public class BaseFragment extends Fragment {
}
