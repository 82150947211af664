/*
 * Lists push messages under sticky date headers and lets the user open the plan a message refers
 * to. convert colors and enables each row's two link views, depending on whether the date found in
 * the message text has passed. It wires those views to MessageItemClickListener, which calls
 * openPlanEditor or showPlanDetail; these send a plan request and hand the reply to
 * PlanOpenCallback or PlanQueryCallback. In select mode each row shows an icon whose clicks go to
 * the owning MessageListFragment. Header ids and the section index built in the constructor both
 * come from parseCreateDate.
 */
package ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import app.util.AppUtils;
import app.util.FormatUtils;
import app.util.UiUtil;
import app.agency.MessageListFragment;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import com.mileno.data.MsgDetailInfoBean;
import com.mileno.data.PlanDetailInfoBean;
import com.mileno.data.c2s.impl.DeleteMsgRulerReq;
import com.mileno.data.c2s.impl.GetFlightSubRulerReq;
import com.mileno.main.MileNoManager;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAdapter extends BaseHelperAdapter<MsgDetailInfoBean> implements View.OnClickListener, SectionIndexer,
		StickyListHeadersAdapter {

	private boolean clickable = true;
	private boolean selectMode = false;
	/** true when all messages are listed, not only one plan's */
	private boolean general = true;
	/**
	 * Positions are kept in the order they were selected, not sorted, so "first" and "last" mean
	 * the earliest and latest chosen.
	 */
	private List<Integer> selectedPositions = new ArrayList();
	/**
	 * One shared listener serves every row, because each link view carries its own message as its
	 * tag.
	 */
	private android.view.View.OnClickListener itemClickListener = new MessageItemClickListener(this);
	/**
	 * Package-visible so that SelectClickListener can forward select-icon clicks to the fragment.
	 */
	MessageListFragment selectListener;
	/**
	 * Maps each section key to the position where its run of items starts.
	 */
	private Map<Long, Integer> sectionIndex;// 用于数据详情快速定位
	private Resources resources;

	public MessageAdapter(Context context, MessageListFragment select, List<MsgDetailInfoBean> items) {
		super(context, items);
		selectListener = select;
		layoutRes = R.layout.message_list_item;
		resources = context.getResources();
		// The index is computed once, from the items passed in, and is assigned only here.
		sectionIndex = buildSectionIndex();
	}

	/**
	 * Formats the creation time as "yyyy-MM-dd HH:mm" and parses it back with
	 * FormatUtils.parseDate. Header ids and section keys therefore both use this formatted value
	 * rather than the raw timestamp.
	 */
	private Date parseCreateDate(MsgDetailInfoBean detailInfoBean) {
		String dateStr = FormatUtils.formatDateSafe(new Date(detailInfoBean.getCreateTime()), "yyyy-MM-dd HH:mm");
		Date date = FormatUtils.parseDate(dateStr);
		return date;
	}

	/**
	 * Shows the progress indicator before the request; PlanOpenCallback dismisses it on both
	 * success and failure. The request carries the id that CrashApplication.getUserIdOrDeviceId
	 * supplies.
	 */
	void openPlanEditor(String planId) {
		UiUtil.showProgressInCurrent();
		GetFlightSubRulerReq getFlightSubRulerReq = new GetFlightSubRulerReq();
		getFlightSubRulerReq.setUserId(CrashApplication.getUserIdOrDeviceId());
		getFlightSubRulerReq.setPlanId(planId);
		MileNoManager.getInstance(context).getFlightSubRuler(context, getFlightSubRulerReq, new PlanOpenCallback(this));
	}

	/**
	 * Returns true only for a pType of "0"; a null pType returns false.
	 */
	boolean isQueryAreaType(PlanDetailInfoBean p) {
		return "0".equals(p.getpType());
	}

	/**
	 * With no network, only a toast is shown and nothing is sent. Otherwise the message's id goes
	 * into a DeleteMsgRulerReq, and the reply goes to a DeleteMessageCallback that remembers this
	 * position.
	 */
	private void deleteMessage(int position) {
		if (!AppUtils.isNetworkAvailable()) {
			UiUtil.showToast(context.getString(R.string.no_network));
		} else {
			MsgDetailInfoBean msg = getItem(position);
			DeleteMsgRulerReq req = new DeleteMsgRulerReq();
			req.setMsgId(msg.getMsgId());
			MileNoManager.getInstance(context).deleteMsgRuler(context, req, new DeleteMessageCallback(this, position));
		}
	}

	/**
	 * Sends the same request as openPlanEditor, but the reply goes to PlanQueryCallback, which
	 * opens the ticket detail for the first plan returned.
	 */
	void showPlanDetail(String planId) {
		UiUtil.showProgressInCurrent();
		GetFlightSubRulerReq getFlightSubRulerReq = new GetFlightSubRulerReq();
		getFlightSubRulerReq.setUserId(CrashApplication.getUserIdOrDeviceId());
		getFlightSubRulerReq.setPlanId(planId);
		MileNoManager.getInstance(context).getFlightSubRuler(context, getFlightSubRulerReq, new PlanQueryCallback(this));
	}

	/**
	 * Records where each run of equal keys starts. For example, keys A, A, B, B, A give A→0 and
	 * B→2, and then A→4 replaces A→0, because a key that returns after another key is stored again
	 * with its newer position. An empty list gives an empty map.
	 */
	private Map<Long, Integer> buildSectionIndex() {
		Map<Long, Integer> section = new HashMap<Long, Integer>();
		if (items.size() > 0) {
			long lastSection = parseCreateDate(items.get(0)).getTime();
			section.put(lastSection, 0);
			for (int i = 1, size = items.size(); i < size; ++i) {
				long currentSection = parseCreateDate(items.get(i)).getTime();
				// A new section starts only when an item's key differs from the previous item's,
				// so the items are expected in key order.
				if (currentSection != lastSection) {
					section.put(currentSection, i);
					lastSection = currentSection;
				}
			}
		}
		return section;
	}

	/**
	 * Sticky headers group adjacent rows that return the same id.
	 */
	@Override
	public long getHeaderId(int position) {
		return parseCreateDate(getItem(position)).getTime();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, position, R.layout.message_list_item_head);
		MsgDetailInfoBean msg = getItem(position);
		// The header text shows only the day, even though the id it groups by includes the hour
		// and minute.
		holder.setText2(R.id.msgHead, FormatUtils.formatDateSafe(new Date(msg.getCreateTime()), "yyyy-MM-dd"));
		return holder.getConvertView();
	}

	public List<Integer> getSelectedPositions() {
		return selectedPositions;
	}

	/**
	 * Binds one message row using the holder for layoutRes.
	 */
	@Override
	public void convert(ViewHolder holder, int position) {
		MsgDetailInfoBean info = getItem(position);
		ImageView select = (ImageView) holder.findView(R.id.image_select);
		// The content is shown after two tabs and a backspace character, and the time is shown to
		// the second.
		holder.setText2(R.id.content, "\t\t\b" + info.getContent()).setText2(
				R.id.time,
				FormatUtils.formatDateSafe(new Date(info.getCreateTime()), "HH:mm:ss"));
		if (!selectMode) {
			select.setVisibility(View.GONE);
		} else {
			select.setVisibility(View.VISIBLE);
		}
		// 设置选择模式的是否显示选中图标
		select.setTag(position);
		// The icon's tag holds the row position, which SelectClickListener reads when the icon is
		// clicked.
		select.setOnClickListener(new SelectClickListener(this));

		// Both link views get the message itself as their tag, which MessageItemClickListener
		// reads to find the plan id.
		holder.setTag2(R.id.msg_plan_detail, info).setOnClickListener2(R.id.msg_plan_detail, itemClickListener)
				.setTag2(R.id.msg_ticket_detail, info).setOnClickListener2(R.id.msg_ticket_detail, itemClickListener);

		int color1, color2, color3;
		boolean enable;
		// A past date greys all three texts and disables both links. Otherwise the ticket link
		// takes the theme color and both links stay enabled.
		if (FormatUtils.isPastDate(FormatUtils.extractDate(info.getContent()))) {
			color1 = color2 = color3 = resources.getColor(R.color.base_text_color);
			enable = false;
		} else {
			color1 = color3 = resources.getColor(R.color.base_light_black_text_color);
			color2 = resources.getColor(R.color.base_text_theme_color);
			enable = true;
		}
		holder.setTextColor2(R.id.content, color1).setTextColor2(R.id.msg_ticket_detail, color2)
				.setTextColor2(R.id.time, color3).setEnabled2(R.id.msg_ticket_detail, enable)
				.setEnabled2(R.id.msg_plan_detail, enable);

		// Subtype 11009 hides both link views; every other subtype shows them.
		holder.setVisibility2(R.id.msg_ticket_detail, info.getMsgSubType() == 11009 ? View.GONE : View.VISIBLE);
		holder.setVisibility2(R.id.msg_plan_detail, info.getMsgSubType() == 11009 ? View.GONE : View.VISIBLE);
	}

	/**
	 * The argument is an Integer, so List.remove(Object) removes that position value rather than
	 * the element at that index; passing an int would select the other overload. The call ends
	 * with a notify so that rows redraw.
	 */
	public void toggleSelection(Integer position) {
		if (selectedPositions.contains(position)) {
			selectedPositions.remove(position);
		} else {
			selectedPositions.add(position);
		}
		notifyDataSetChanged();
	}

	/**
	 * Leaving select mode empties the selection; this method does not redraw the rows itself.
	 */
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
		if (!selectMode)
			selectedPositions.clear();
	}

	/**
	 * Returns 0 when nothing is selected.
	 */
	public int getFirstSelectedPosition() {
		return selectedPositions.isEmpty() ? 0 : selectedPositions.get(0);
	}

	public void deselectPosition(Integer position) {
		if (selectedPositions.contains(position)) {
			selectedPositions.remove(position);
		}
	}

	public void setGeneral(boolean general) {
		this.general = general;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 得到最后一个选中项的坐标
	 * 
	 * @return 0代表没有选中的
	 */
	public int getLastSelectedPosition() {

		return selectedPositions.isEmpty() ? 0 : selectedPositions.get(selectedPositions.size() - 1);
	}

	@Override
	public int getPositionForSection(int sectionSkey) {
		List<Integer> positions = sortedSectionPositions();
		// The n-th section is the n-th smallest start position; an index outside the list gives
		// -1.
		return sectionSkey >= 0 && sectionSkey < positions.size() ? positions.get(sectionSkey) : -1;
	}

	/**
	 * Builds a new sorted copy of the index's start positions on each call.
	 */
	private List<Integer> sortedSectionPositions() {
		List<Integer> positions = new ArrayList<Integer>(sectionIndex.values());
		Collections.sort(positions);
		return positions;
	}

	@Override
	public int getSectionForPosition(int skey) {
		int section = -1;
		for (Integer pos : sectionIndex.values()) {
			if (pos <= skey) {
				section++;
			}
		}
		return section;
	}

	/**
	 * The section objects are the start positions themselves, as Integers in ascending order.
	 */
	@Override
	public Object[] getSections() {
		return sortedSectionPositions().toArray();
	}
}
