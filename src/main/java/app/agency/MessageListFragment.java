/*
 * Shows the current user's messages in an expandable sticky-header list under pull-to-refresh: all
 * messages, or only one plan's messages when a planId argument is present. loadData requests the
 * list through MsgListCallback. deleteMessage sends a server delete through DeleteMsgCallback, and
 * deleteMessages animates rows out with SwipeDeleteListener. Edit mode, toggled by the action
 * button, turns item clicks into selection toggles; otherwise a click opens the detail screen, and
 * an OK result from it removes that row. The root view and adapter are built once and reused when
 * the view is recreated.
 */
package app.agency;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import app.util.AnimationUtils2;
import app.util.AppUtils;
import app.util.UiUtil;
import com.jalrizo.yupbao.ui.MainActivity;
import com.jalrizo.yupbao.ui.MessageDetailActivity;
import ui.adapter.MessageAdapter;
import com.mileno.data.MsgDetailInfoBean;
import com.mileno.data.c2s.impl.DeleteMsgRulerReq;
import com.mileno.data.c2s.impl.GetMsgListRulerReq;
import com.mileno.main.MileNoManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.WeakHashMap;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MessageListFragment extends PtrListFragment implements AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener {
	
	public static final int TYPE_DEFAULT = 1;
	
	/**
	 * Request code for the detail screen; onActivityResult reads its OK result as a deletion at
	 * the position it sends back.
	 */
	static final int REQUEST_MESSAGE_DETAIL = 1;
	
	/**
	 * Created in onCreate so it already exists when onViewCreated hands it to the adapter.
	 */
	List<MsgDetailInfoBean> messages;
	
	ExpandableStickyListHeadersListView listView3;
	
	/**
	 * When true, item clicks toggle selection instead of opening details; flipped only by
	 * EditToggleListener.
	 */
	boolean editMode = false;
	
	View nullLayout;

	/**
	 * Inflated once and kept, so a recreated view reuses the same hierarchy and the adapter
	 * already bound to it.
	 */
	private View rootView;
	
	private View.OnClickListener editClickListener = new EditToggleListener(this);
	
	/**
	 * Keeps each header's height from its first animation, so later collapses and expands animate
	 * to that height rather than to a partly animated one; weak keys let discarded headers drop
	 * out.
	 */
	private WeakHashMap<View, Integer> headerHeights = new WeakHashMap<View, Integer>();
	
	/**
	 * Called from onActivityResult with the single position the detail screen returned.
	 */
	void deleteMessages(List<Integer> sortedPositions) {
		AnimationUtils2.animateDismiss(listView3.getWrappedList(), sortedPositions, new SwipeDeleteListener(this));
	}
	
	/**
	 * True when there are no arguments at all or the arguments lack planId; loadData then sends no
	 * plan filter, and the adapter and detail screen are told which kind of list this is.
	 */
	private boolean isGeneralMessages() {
		return getArguments() == null || getArguments().getString("planId") == null;
	}
	
	public PtrFrameLayout getRefreshLayout() {
		return refreshLayout;
	}

	/**
	 * Offline, only a toast is shown and nothing is sent. Online, progress is shown and the
	 * message at this adapter position (no header offset) is deleted, with the position carried to
	 * DeleteMsgCallback.
	 */
	public void deleteMessage(int position) {
		if(!AppUtils.isNetworkAvailable()) {
			UiUtil.showToast(getString(R.string.no_network));
		} else {
			UiUtil.showProgressInCurrent();
			MsgDetailInfoBean message = ((MessageAdapter)adapter).getItem(position);
			DeleteMsgRulerReq deleteMsgRulerReq = new DeleteMsgRulerReq();
			deleteMsgRulerReq.setMsgId(message.getMsgId());
			MileNoManager.getInstance(activity).deleteMsgRuler(activity, deleteMsgRulerReq, new DeleteMsgCallback(this, position));
		}
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
		// A header click flips its group between collapsed and expanded; HeaderAnimationListener
		// animates the change.
		if(listView3.isHeaderCollapsed(headerId)) {
			listView3.expand(headerId);
		} else {
			listView3.collapse(headerId);
		}
	}
	
	@Override
	public void loadData() {
		super.loadData();

		GetMsgListRulerReq getMsgListRulerReq = new GetMsgListRulerReq();
		getMsgListRulerReq.setUserId(CrashApplication.getCurrentUserId());
		// A plan-scoped list sends its planId argument; the general list leaves the plan id unset.
		if(!isGeneralMessages()) {
			getMsgListRulerReq.setPlanId(getArguments().getString("planId"));
		}
		MileNoManager.getInstance(activity).getMsgListRuler(activity, getMsgListRulerReq, new MsgListCallback(this));
	}
	
	public void delayedRefresh() {
		// ReloadRunnable runs 200 ms later on the refresh layout's message queue.
		refreshLayout.postDelayed(new ReloadRunnable(this), 200);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request 256 has no constant in this class; on OK the activity redraws the left user icon
		// and the list reloads after a delay.
		if(resultCode == Activity.RESULT_OK && requestCode == 256) {
			((MainActivity) activity).updateUserIcon(leftIcon);
			delayedRefresh();
		} else if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_MESSAGE_DETAIL) {
			// The detail screen deleted the message at this position.
			List<Integer> positions = new ArrayList<Integer>();
			// This is the unadjusted list position that onItemClick put in the intent, header rows
			// included; -1 if the extra is absent.
			positions.add(data.getIntExtra("position", -1));
			deleteMessages(positions);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		messages = new ArrayList<MsgDetailInfoBean>();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The retained view is detached from its old parent below, because a view cannot be added
		// to a second parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_message, container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		
		initTitleBar(rootView, getString(R.string.message_center), true, false);
		// With arguments, the title bar is shown and gets BackClickListener. Without them, the
		// fragment sits inside MainActivity, whose user icon fills the left icon, and
		// AccountClickListener handles clicks on it.
		if(getArguments() != null) {
			titleBar.setVisibility(View.VISIBLE);
			titleBar.setOnClickListener(new BackClickListener(this));
		} else {
			((MainActivity) activity).updateUserIcon(leftIcon);
			leftIcon.setOnClickListener(new AccountClickListener(this));
		}
		
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In edit mode the raw position is toggled. Otherwise the item is looked up with header
		// rows subtracted, while the unadjusted position goes into the intent and comes back in
		// onActivityResult.
		if(editMode) {
			((MessageAdapter) adapter).toggleSelection(Integer.valueOf(position));
		} else {
			Intent intent = new Intent(activity, MessageDetailActivity.class);
			intent.putExtra("msgInfo", ((MessageAdapter) adapter).getItem(position - listView3.getHeaderViewsCount()));
			intent.putExtra("position", position);
			intent.putExtra("isAll", isGeneralMessages());
			startActivityForResult(intent, REQUEST_MESSAGE_DETAIL);
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The adapter outlives view recreation, so listeners, adapter binding and the first
		// refresh are set up only once; nullLayout is looked up on every call.
		if (adapter == null) {
			adapter = new MessageAdapter(activity, this, messages);
			((MessageAdapter) adapter).setGeneral(isGeneralMessages());
			
			refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.container_refresh_listview);
			listView3 = (ExpandableStickyListHeadersListView) view.findViewById(R.id.listview);

			listView3.setOnItemClickListener(this);
			listView3.setOnHeaderClickListener(this);
			listView3.setAnimExecutor(new HeaderAnimationListener());
			refreshLayout.setPtrHandler(this);
			if (adapter != null) {
				listView3.setAdapter((StickyListHeadersAdapter) adapter);
			}
			// The first automatic refresh is posted to run 200 ms later through RefreshRunnable.
			refreshLayout.postDelayed(new RefreshRunnable(this), 200);
			// Enables the layout's keep-header option before the delayed first refresh runs.
			refreshLayout.setKeepHeaderWhenRefresh(true);
			// The shared action button becomes the edit toggle, starting outside edit mode with
			// the same label EditToggleListener sets on leaving it.
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setText("编辑");
			editMode = false;
			actionButton.setOnClickListener(editClickListener);
		}
		nullLayout = view.findViewById(R.id.message_null_layout);
	}
	
	/**
	 * Orders messages newest first by comparing rather than subtracting: for times 200 and 100,
	 * (200, 100) gives -1, so 200 sorts first, and equal times give 0.
	 */
	class CreateTimeComparator implements Comparator {
		public int compareByCreateTime(MsgDetailInfoBean message1, MsgDetailInfoBean message2) {
			return message1.getCreateTime() == message2.getCreateTime() ? 0 : message1.getCreateTime() < message2.getCreateTime() ? 1 : -1;
		}

		@Override
		public int compare(Object message1, Object message2) {
			return compareByCreateTime((MsgDetailInfoBean) message1, (MsgDetailInfoBean) message2);
		}
	}
	
	/**
	 * Animates a header's height over 200 ms between 0 and its cached height: headerId 0 grows it
	 * from 0, and any other id shrinks it to 0. The values named alpha are these heights.
	 */
	class HeaderAnimationListener implements ExpandableStickyListHeadersListView.IAnimationExecutor {
		@Override
		public void executeAnim(View header, int headerId) {
			// skip when expanding an already visible header or collapsing a hidden one
			if(!(headerId == 0 && header.getVisibility() == View.VISIBLE)
					&& !(1 == headerId && header.getVisibility() != View.VISIBLE)) {
				// Recorded only the first time a header is seen, so a header shrunk to 0 still
				// grows back to its first recorded height.
				if (headerHeights.get(header) == null) {
					headerHeights.put(header, header.getHeight());
				}

				int initialHeight = headerHeights.get(header);
				float initialAlpha = headerId == 0 ? 0f : initialHeight;
				float endAlpha = headerId == 0 ? initialHeight : 0f;

				final ViewGroup.LayoutParams lp = header.getLayoutParams();

				ValueAnimator headerAnimator = ValueAnimator.ofFloat(initialAlpha, endAlpha);
				headerAnimator.setDuration(200);
				// Made visible before the animation starts, so a growing header can be seen;
				// VisibilityAnimatorListener receives headerId and the cached height for the end
				// of the animation.
				header.setVisibility(View.VISIBLE);
				headerAnimator.addListener(new VisibilityAnimatorListener(this, headerId, header, initialHeight));
				headerAnimator.addUpdateListener(new HeightUpdateListener(this, lp, header));
				headerAnimator.start();
			}
		}
	}
}
