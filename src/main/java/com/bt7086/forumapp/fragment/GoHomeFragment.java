/*
 * Shows home data in a GoHomeViewLayout that is built once and reused each time the view is
 * recreated. Data comes from ApiUtil.getHome on the first resume with no result and on every
 * pull-to-refresh. The JSON reply is parsed into a GetHomeResultObject and its GoHome list goes to
 * the layout's adapter. The host must implement GoHomeViewLayout.OnGoHomeViewLayoutEventListener;
 * this is checked only when the layout is first built.
 */
package com.bt7086.forumapp.fragment;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bt7086.forumapp.Utils.ApiUtil;
import com.bt7086.forumapp.layout.GoHomeViewLayout;
import com.bt7086.forumapp.service.PostFormProxy;
import com.bt7086.forumapp.service.gson.GetHomeResultObject;

import org.json.JSONObject;

public class GoHomeFragment extends Fragment {

    public GoHomeViewLayout gohomeViewLayout;
    private Context context;
    /**
     * Null until a reply parses successfully; while it is null, every onResume fetches again.
     */
    private GetHomeResultObject getHomeResultObject;

    public GoHomeFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building the layout in onCreateView and for the network calls, both of which
        // run after attach.
        this.context = context;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the existing layout, detaching it from its previous parent
        if (gohomeViewLayout != null) {
            // The layout outlives the fragment's view, so it must leave its old parent before
            // being returned; Android rejects adding a view that already has a parent.
            ViewGroup parent = (ViewGroup) gohomeViewLayout.getParent();
            if (parent != null) {
                parent.removeView(gohomeViewLayout);
            }
        } else {
            gohomeViewLayout = new GoHomeViewLayout(context);



            gohomeViewLayout.swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getHome();
                        // Called right after the request starts, so the refresh spinner stops at
                        // once and the wait is shown through setIsLoading instead.
                        gohomeViewLayout.swipeRefreshLayout.setRefreshing(false);
                    }
                }
            );

            if (context instanceof GoHomeViewLayout.OnGoHomeViewLayoutEventListener) {
                gohomeViewLayout.mListener=(GoHomeViewLayout.OnGoHomeViewLayoutEventListener) context;
            } else {
                // A host without the listener fails when the view is first created.
                throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
            }
        }
        return gohomeViewLayout;
    }



    @Override
    public void onResume() {
        super.onResume();
        if (getHomeResultObject == null) {
            getHome();
        }
    }


    public void getHome() {
        // When offline nothing happens: no loading state and no error.
        if (ApiUtil.checkNetWorkIsConnected(context)) {
            ApiUtil au = new ApiUtil(context);
            gohomeViewLayout.setIsLoading(true);
            au.getHome(new PostFormProxy() {
                @Override
                public void PostSuccess(String body) {
                    Log.e(TAG, "getWebList : " + body);
                    try {
                        JSONObject json = new JSONObject(body);
                        // If parsing throws, the previous result is kept, and it stays null when
                        // there was none, so the next resume retries.
                        getHomeResultObject = au.getHomeResult(json);
                        if (gohomeViewLayout.adapter != null) {
                            gohomeViewLayout.adapter.setDatas(getHomeResultObject.GoHome);
                        }
                    } catch (Exception ex) {
                        Log.d(TAG, "ResultObject Exception: " + ex.getMessage());
                    }
                    // Reached after both success and a caught parse error, so the loading state is
                    // always cleared on a reply.
                    gohomeViewLayout.setIsLoading(false);
                }

                @Override
                public void PostFailed(Exception ex) {
                    Log.e(TAG, "getWebList err: " + ex.toString());
                    gohomeViewLayout.setIsLoading(false);
                }
            });
        }
    }
}
