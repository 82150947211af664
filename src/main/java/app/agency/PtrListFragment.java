/*
 * Base for list screens with pull-to-refresh. initViews binds the refresh layout and the list,
 * registers this fragment as the pull handler and attaches adapter if one is set. A pull calls
 * onRefreshBegin, which calls loadData. The base loadData only covers the offline case: it shows a
 * no-network toast and ends the pull animation after DELAY_MILLIS through StopRefreshTask.
 */
package app.agency;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.view.swipemenu.SwipeMenuListView;

import app.util.AppUtils;
import app.util.UiUtil;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 支持下拉刷新的ListView
 */
public class PtrListFragment extends BaseTitleFragment implements PtrHandler {
    protected ListView listView;

    public PtrClassicFrameLayout refreshLayout;

    /** 刷新延时200毫秒 */
    public static final int DELAY_MILLIS = 200;

    /**
     * Has to be assigned before initViews runs to be attached to the list there.
     */
    public BaseAdapter adapter;

    protected TextView hintText;

    protected Handler handler = new Handler();

    protected ProgressBar progressBar;

    protected void initViews(final View view) {
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.container_refresh_listview);
        listView = (ListView) view.findViewById(R.id.listview);

        refreshLayout.setPtrHandler(this);
        if (adapter != null) {
            listView.setAdapter(adapter);
        }

        if (listView instanceof SwipeMenuListView) {
        }
    }

    protected void loadData() {
        if (!AppUtils.isNetworkAvailable()) {
            UiUtil.showToast(activity.getString(R.string.no_network));
            // StopRefreshTask runs on handler DELAY_MILLIS (200 ms) later, so refreshLayout has to
            // still exist at that point.
            handler.postDelayed(new StopRefreshTask(this), DELAY_MILLIS);
            return;
        }
    }

    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout arg0, final View arg1, final View arg2) {
        // Delegates to the library's default rule, which allows a pull only when the content is
        // scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(arg0, arg1, arg2);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRefreshBegin(final PtrFrameLayout arg0) {
        loadData();
    }
}
