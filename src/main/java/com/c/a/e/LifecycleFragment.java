/*
 * Support-library fragment that forwards its onStart, onStop and onDestroy calls to an
 * LFMFLifecycle. It passes low-memory callbacks to a Glide RequestManager once one has been set.
 * On attach, it asks RequestManagerRetriever for the fragment held for the activity's support
 * fragment manager. If that is a different fragment, this one joins that fragment's child set, and
 * it leaves the set again on detach.
 */
package com.c.a.e;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.bumptech.glide.RequestManager;

import java.util.HashSet;

public class LifecycleFragment extends android.support.v4.app.Fragment {
    private final LFMFLifecycle lifecycle;
    /**
     * Fragment equality is identity-based, so this set holds each attached child instance once.
     */
    private final HashSet<LifecycleFragment> childFragments;
    private LifecycleFragment parentFragment;
    private RequestManager requestManager;
    private final LifecycleListener lifecycleListener;

    public LifecycleFragment() {
        // Public no-argument constructor so the framework can re-create the fragment; it gets a
        // fresh lifecycle.
        this(new LFMFLifecycle());
    }

    /**
     * Lint flags non-default fragment constructors, so the warning is suppressed for this
     * injection path.
     */
    @SuppressLint("ValidFragment")
    public LifecycleFragment(LFMFLifecycle lifecycle) {
        this.lifecycleListener = new EmptyLifecycle();
        this.childFragments = new HashSet();
        this.lifecycle = lifecycle;
    }

    public RequestManager getRequestManager() {
        return this.requestManager;
    }

    public LifecycleListener getLifecycleListener() {
        return this.lifecycleListener;
    }

    // Not getLifecycle(): the support Fragment already has a public one (LifecycleOwner).
    LFMFLifecycle getLFMFLifecycle() {
        return this.lifecycle;
    }

    // Registers this fragment as a child of the fragment retrieved for the activity's fragment manager
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Uses getActivity() rather than the parameter; the result is assumed non-null by the next
        // lines.
        this.parentFragment = RequestManagerRetriever.get().getLifecycleFragment(this.getActivity().getSupportFragmentManager());
        // When the retriever returns this same fragment, it does not register itself as its own
        // child.
        if (this.parentFragment != this) {
            this.parentFragment.addChild(this);
        }

    }

    public void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference means a detached fragment no longer keeps its parent alive.
        if (this.parentFragment != null) {
            this.parentFragment.removeChild(this);
            this.parentFragment = null;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        this.lifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.lifecycle.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // requestManager stays null until setRequestManager is called, so early low-memory
        // callbacks are ignored.
        if (this.requestManager != null) {
            this.requestManager.onLowMemory();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.lifecycle.onDestroy();
    }

    private void addChild(LifecycleFragment child) {
        this.childFragments.add(child);
    }

    private void removeChild(LifecycleFragment child) {
        this.childFragments.remove(child);
    }

    private class EmptyLifecycle implements LifecycleListener {
    }
}
