/*
 * Lets fragments show a loading fragment in a given container and later find and remove it by its
 * fixed tag.
 */
package com.quarovio.android.widget;

import android.app.Fragment;

import com.quarovio.android.fragment.LoadingFragment;

public class BaseFragment extends Fragment {
    protected void addLoadingFragment(int viewId, String description,int color){
        LoadingFragment mLoadingFragment = LoadingFragment.newInstance(description,color);
        // Replacing clears the container, and committing while allowing state loss avoids an
        // exception after state is saved.
        getFragmentManager().beginTransaction().replace(viewId,mLoadingFragment, "LoadingFragment").commitAllowingStateLoss();
    }

    protected void removeLoadingFragment(){
        LoadingFragment mLoadingFragment = findLoadingFragment();
        if (mLoadingFragment!=null){
            mLoadingFragment.removeSelf(getFragmentManager());
        }
    }

    protected LoadingFragment findLoadingFragment(){
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment!=null){
            fragment = (LoadingFragment) fragment;
        }else {
            fragment = null;
        }
        // Returns null when no fragment has the tag.
        return (LoadingFragment) fragment;
    }
}
