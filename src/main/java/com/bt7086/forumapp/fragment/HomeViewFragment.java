/*
 * Fetches the web list, shows its title and rows in a HomeViewLayout, and reports the outcome to
 * the host. onAttach stores the context and the OnHomeFragmentInteractionListener, and
 * onCreateView builds the layout once and then reuses it. onResume fetches while no result is
 * held, and pull-to-refresh fetches again. The host must implement both
 * OnHomeFragmentInteractionListener and WebListAdapter.OnWebListAdapterListener, or attach or view
 * creation throws.
 */
package com.bt7086.forumapp.fragment;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bt7086.forumapp.Utils.ApiUtil;
import com.bt7086.forumapp.app.GlobalApplication;
import com.bt7086.forumapp.layout.HomeViewLayout;
import com.bt7086.forumapp.layout.adapter.WebListAdapter;
import com.bt7086.forumapp.service.PostFormProxy;
import com.bt7086.forumapp.service.gson.UrlTitleGroupObject;
import com.bt7086.forumapp.service.gson.WebListResultObject;

import org.json.JSONObject;

public class HomeViewFragment extends Fragment {

    public HomeViewLayout homeViewLayout;
    private static String ARG_PARAM = HomeViewFragment.class.getSimpleName();

    private String mParam;
    private OnHomeFragmentInteractionListener mListener;



    private Context context;

    //WebList
    private WebListResultObject webListResultObject;

    public HomeViewFragment(){}


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
        // Checked at attach so a host missing the interface fails before any view is built.
        if (context instanceof OnHomeFragmentInteractionListener) {
            mListener=(OnHomeFragmentInteractionListener) context;

        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the existing layout, detaching it from its previous parent
        if (homeViewLayout != null) {
            ViewGroup parent = (ViewGroup) homeViewLayout.getParent();
            if (parent != null) {
                parent.removeView(homeViewLayout);
            }
        } else {
            homeViewLayout = new HomeViewLayout(context);


            homeViewLayout.urlList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View v, int position, long l) {

                    // Relies on adapter rows matching list0 in order, which holds because setDatas
                    // receives list0 itself.
                    UrlTitleGroupObject o = webListResultObject.list0.get(position);
                    if (mListener != null) {
                        mListener.onFragmentListViewItemClick(o);
                    }
                }
            });

            homeViewLayout.swipeRefreshLayout.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getWebList();
                    // Stops the spinner immediately; the request's progress is shown through
                    // setIsLoading.
                    homeViewLayout.swipeRefreshLayout.setRefreshing(false);
                }
            }
            );

            if (context instanceof WebListAdapter.OnWebListAdapterListener) {
                // Adapter row events go straight to the host, not through this fragment.
                homeViewLayout.adapter.mListener=(WebListAdapter.OnWebListAdapterListener) context;
            } else {
                throw new RuntimeException(context.toString() + " must implement WebListAdapter.OnWebListAdapterListener");
            }
        }
        return homeViewLayout;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the first resume, or one after a failed load, triggers a fetch; later resumes keep
        // the shown data.
        if (webListResultObject == null) {
            getWebList();
        }

    }


    public void getWebList() {
        // Unlike a failed request, the offline case reports failure without touching the loading
        // state.
        if (ApiUtil.checkNetWorkIsConnected(context)) {
            ApiUtil au = new ApiUtil(context);
            homeViewLayout.setIsLoading(true);


            au.getWebList(new PostFormProxy() {
                @Override
                public void PostSuccess(String response) {
                    Log.e(TAG, "getWebList : " + response);
                    try {
                        JSONObject json = new JSONObject(response);
                        // Assigned before the view updates, so an exception after this line leaves
                        // a stored result and onResume will not fetch again.
                        webListResultObject = au.getWebListResult(json);


                        homeViewLayout.titleText.setText(webListResultObject.title);
                        // Stored on the application instance so other screens can read it through
                        // getNewWebListUrlHead.
                        GlobalApplication.getInstance().setNewWebListUrlHead(webListResultObject.URLhead);

                        if (homeViewLayout.adapter != null) {
                            homeViewLayout.adapter.setDatas(webListResultObject.list0,webListResultObject.mark);
                        }

                        Log.d(TAG, "ResultObject title: " + webListResultObject.title);
                    } catch (Exception ex) {
                        Log.d(TAG, "ResultObject Exception: " + ex.getMessage());
                        // A body that does not parse is reported as a failure.
                        PostFailed(ex);
                        // Returning keeps the success callback from also firing after the failure
                        // was reported.
                        return;
                    }
                    homeViewLayout.setIsLoading(false);


                    if (mListener != null) {
                        // Fired after the loading state is cleared, so the host sees a settled
                        // view.
                        mListener.onFragmentGetWebListSuccess(webListResultObject);
                    }

                }

                @Override
                public void PostFailed(Exception ex) {
                    Log.e(TAG, "getWebList err: " + ex.toString());
                    homeViewLayout.setIsLoading(false);

                    if (mListener != null) {
                        mListener.onFragmentGetWebListFailed(ex);
                    }

                }
            });

        }
        else{
            if (mListener != null) {
                // The host gets a user-facing message asking the user to check the network
                // settings.
                mListener.onFragmentGetWebListFailed(new Exception("无法连接伺服器，请检查网路设定"));
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so replies arriving after detach skip the callbacks, which each check for null.
        mListener = null;
    }

    public interface OnHomeFragmentInteractionListener {
        void onFragmentListViewItemClick(UrlTitleGroupObject url);
        void onFragmentGetWebListSuccess(WebListResultObject jsonData);
        void onFragmentGetWebListFailed(Exception ex);
    }

}
