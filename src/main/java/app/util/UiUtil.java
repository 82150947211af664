/*
 * Static UI helpers shared across the app: screen metrics and dp conversion, a list of open
 * activities, one reusable progress dialog, toasts, confirmation and rule dialogs, edit-text error
 * and clear-icon wiring, keyboard control, and phone-number linking. Activities are pushed with
 * pushActivity and removed with popActivity. currentActivity returns the last entry of that list,
 * and many dialog builders use it as their context or resource source, so they need at least one
 * pushed activity. The progress dialog lives in a package-visible static field that
 * HintDismissListener nulls on dismiss, which pairs showProgress with dismissProgress.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.model.TicketDetailInfo;
import com.jalrizo.yupbao.ui.FillOrderFormActivity;
import com.jalrizo.yupbao.ui.MainActivity;
import com.jalrizo.yupbao.ui.TicketDeatilActivity;
import com.jalrizo.yupbao.ui.more.AccountActivity;
import com.jalrizo.yupbao.ui.more.OrderManageActivity;
import com.mileno.data.AgentInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import api.grab.OrderRequests;

@SuppressLint("InflateParams")
public class UiUtil {

	private UiUtil() {
	}

	public static final int TOAST_DURATION = 2000;

	/**
	 * Shared with HintDismissListener, which sets it back to null whenever the dialog is
	 * dismissed. Null means the next showProgress builds a new dialog.
	 */
	static Dialog progressDialog;

	/**
	 * Open activities in push order. The last element is what currentActivity returns, and
	 * pushActivity never adds an activity that is already present.
	 */
	private static List<Activity> activityStack = new ArrayList<Activity>();

	/**
	 * 获取屏幕宽度
	 * 
	 * @return
	 */
	public static int getScreenWidth() {

		return CrashApplication.displayMetrics.widthPixels;
	}

	/**
	 * dp到像素的转换
	 * 
	 * @param dp
	 * @return
	 */
	public static int dpToPx(int dp) {
		// Multiplies by density and truncates toward zero, e.g. density 2.75 and dp 3 gives 8.25,
		// returned as 8.
		return (int) (CrashApplication.displayMetrics.density * dp);
	}

	/**
	 * 压入当前打开的activity
	 * 
	 * @param activity
	 */
	public static void pushActivity(Activity activity) {
		// The equality check keeps each activity at most once, so re-pushing one that is already
		// present leaves its position unchanged instead of moving it to the top.
		if (activity != null && !activityStack.contains(activity)) {
			activityStack.add(activity);

		}
		// Logs every entry, prefixed with its index, after the add.
		for (int i = 0; i < activityStack.size(); i++) {
			Log.d("cActivityArray", i + activityStack.get(i).toString());
		}
	}

	public static void showProgress(final Context context) {
		// The dialog is reused while one exists and its activity is not finishing; HintDismissListener
		// clears the field on dismiss, so the next call after a dismiss builds a fresh Dialog on the
		// context passed then.
		if (progressDialog != null && isDialogActivityFinishing(progressDialog)) {
			progressDialog = null;
		}
		if (progressDialog == null) {
			progressDialog = new Dialog(context, R.style.dialog_style);
		}
		// Content, touch and cancel settings and the dismiss listener are applied on every call,
		// including to a reused dialog. With setCancelable(false) the back key cannot close it, so
		// closing relies on dismissProgress or a direct dismiss.
		progressDialog.setContentView(R.layout.view_hint_progress);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnDismissListener(new HintDismissListener());
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	private static boolean isDialogActivityFinishing(Dialog dialog) {
		Context c = dialog.getContext();
		// Walks the wrapper chain down to the first Activity, since the dialog's context may be a
		// wrapper around it. It returns false when no activity is reached, so such a dialog is
		// kept and reused.
		while (c instanceof ContextWrapper && !(c instanceof Activity)) {
			c = ((ContextWrapper) c).getBaseContext();
		}
		return c instanceof Activity && ((Activity) c).isFinishing();
	}

	public static void showToast(final Context context, final String msg) {
		ToastUtil.showToast(context, msg);
	}

	/**
	 * 显示提示对话框
	 * 
	 * @param context
	 *            如果为null则是当前的activity
	 * @param msg
	 *            提示的内容
	 * @param okListener
	 *            确定按钮的监听事件
	 */
	public static void showConfirmHint(final Context context, String msg, final OnClickListener okListener) {
		// A null context falls back to the current activity for both the dialog and the inflater.
		final Dialog d = new Dialog(context == null ? currentActivity() : context, R.style.dialog_shade_style);
		View v = LayoutInflater.from(context == null ? currentActivity() : context).inflate(R.layout.view_confirm_hint, null, false);
		// The width comes from the dialog_width dimension, read through the current activity's
		// resources, and is set before the content view is attached.
		d.getWindow().getAttributes().width = currentActivity().getResources().getDimensionPixelOffset(R.dimen.dialog_width);
		d.setContentView(v);
		d.setCanceledOnTouchOutside(false);
		d.setOnDismissListener(new NoOpDismissListenerC());
		TextView ct = (TextView) v.findViewById(R.id.content);

		ct.setText(msg);

		// Single-button layout: the cancel view is hidden and confirm gets the one-button
		// background.
		v.findViewById(R.id.cancel).setVisibility(View.GONE);

		final Button btn = (Button) v.findViewById(R.id.confirm);

		btn.setBackgroundResource(R.drawable.agency_rule_one_btn_bg);

		// The caller's listener is handed to ConfirmClickListener together with the dialog.
		btn.setOnClickListener(new ConfirmClickListener(okListener, d));

		d.show();
	}

	/**
	 * 删除前的确认提示框
	 * 
	 * @param context
	 *            如果为null则是当前的activity
	 * @param msg
	 *            提示的内容
	 * @param cancelListener
	 *            取消按钮的监听器
	 * @param okListener
	 *            确定按钮的监听事件
	 */
	public static void showDeleteHint(final Context context, String title, String msg, final OnClickListener cancelListener, final OnClickListener okListener) {
		// Null button texts fall through to the default cancel and confirm strings in the full
		// overload.
		showDeleteHint(context, title, msg, cancelListener, okListener, null, null);
	}

	/**
	 * 删除前的确认提示框
	 * 
	 * @param context
	 *            如果为null则是当前的activity
	 * @param title
	 *            提示的标题
	 * @param msg
	 *            提示的内容
	 * @param cancelListener
	 *            取消按钮的监听器
	 * @param okListener
	 *            确定按钮的监听事件
	 * @param gravity
	 *            gravity for the message
	 */
	public static void showDeleteHint(final Context context, String title, String msg, final OnClickListener cancelListener, final OnClickListener okListener, int gravity) {
		// Like the overload above, but passes the given gravity on to the message view.
		showDeleteHint(context, title, msg, cancelListener, okListener, null, null, gravity);
	}

	/**
	 * 删除前的确认提示框
	 * 
	 * @param context
	 *            如果为null则是当前的activity
	 * @param msg
	 *            提示的内容
	 * @param cancelListener
	 *            取消按钮的监听器
	 * @param okListener
	 *            确定按钮的监听事件
	 */
	public static void showDeleteHint(final Context context, String title, String msg, final OnClickListener cancelListener, final OnClickListener okListener, String cancelString,
			String confirmString) {
		// Passes cancellable false and gravity -1, so the message keeps its layout gravity and a
		// touch outside the dialog cancels it.
		showDeleteHint(context, title, msg, cancelListener, okListener, cancelString, confirmString, false, -1);
	}

	/**
	 * 删除前的确认提示框
	 * 
	 * @param context
	 *            如果为null则是当前的activity
	 * @param msg
	 *            提示的内容
	 * @param cancelListener
	 *            取消按钮的监听器
	 * @param okListener
	 *            确定按钮的监听事件
	 * @param gravity
	 *            gravity for the message
	 */
	public static void showDeleteHint(final Context context, String title, String msg, final OnClickListener cancelListener, final OnClickListener okListener, String cancelString,
			String confirmString, int gravity) {
		showDeleteHint(context, title, msg, cancelListener, okListener, cancelString, confirmString, false, gravity);
	}

	/**
	 * 删除前的确认提示框，空的标题和按钮文字使用默认值，gravity为-1时不修改内容的gravity。
	 * 调用方把取消按钮的监听放在前面、确定按钮的监听放在后面
	 */
	public static void showDeleteHint(final Context context, String title, String msg, final OnClickListener cancelListener, final OnClickListener okListener, String cancelString,
			String confirmString, boolean cancellable, int gravity) {
		// When the context is null, both the dialog and the inflater use the current activity.
		final Dialog d = new Dialog(context == null ? currentActivity() : context, R.style.dialog_shade_style);
		d.getWindow().getAttributes().width = currentActivity().getResources().getDimensionPixelOffset(R.dimen.dialog_width);
		View v = LayoutInflater.from(context == null ? currentActivity() : context).inflate(R.layout.view_delete_hint, null);
		d.setContentView(v);
		// The key listener and outside-touch cancelling take opposite values of cancellable. The
		// shorter overloads pass false, which turns outside-touch cancelling on.
		d.setOnKeyListener(new BackKeyDismissListener(cancellable));
		d.setCanceledOnTouchOutside(!cancellable);
		d.setOnDismissListener(new NoOpDismissListenerB());
		TextView ct = (TextView) v.findViewById(R.id.content);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ct.getLayoutParams();
		// -1 is the sentinel for keeping the gravity from the layout; any other value, e.g.
		// Gravity.CENTER, replaces it.
		if (gravity != -1) {
			lp.gravity = gravity;
		}
		ct.setLayoutParams(lp);
		TextView titlee = (TextView) v.findViewById(R.id.title);
		final TextView cancel = (TextView) v.findViewById(R.id.cancel);
		final TextView confirm = (TextView) v.findViewById(R.id.confirm);

		// Null or empty strings are replaced by the app's default title, cancel and confirm texts.
		titlee.setText(TextUtils.isEmpty(title) ? CrashApplication.appContext.getString(R.string.hint) : title);
		cancel.setText(TextUtils.isEmpty(cancelString) ? CrashApplication.appContext.getString(R.string.cancel) : cancelString);

		confirm.setBackgroundResource(R.drawable.agency_rule_btn_bg);
		confirm.setText(TextUtils.isEmpty(confirmString) ? CrashApplication.appContext.getString(R.string.confirm) : confirmString);
		ct.setText(msg);

		// Each button wraps its own listener together with the dialog: the cancel listener goes on
		// cancel and the ok listener goes on confirm.
		cancel.setOnClickListener(new ConfirmClickListener(cancelListener, d));
		confirm.setOnClickListener(new ConfirmClickListener(okListener, d));

		d.show();
	}

	public static void makeFocusable(View v) {
		// Focus is requested before focus in touch mode is enabled.
		v.setFocusable(true);
		v.requestFocus();
		v.setFocusableInTouchMode(true);

	}

	public static void clearError(EditText editText) {
		editText.setError(null);
	}

	public static void showError(EditText editText, CharSequence error) {
		Drawable errorDrawable = CrashApplication.appContext.getResources().getDrawable(R.drawable.ic_verification_code);
		// Zero-size bounds make the drawable take up no space in the error popup.
		errorDrawable.setBounds(0, 0, 0, 0);
		editText.setError(error, errorDrawable);
	}

	/**
	 * 显示代理离线退改退签规则
	 * 
	 * @param tInfo
	 */
	public static void showAgencyRule(final TicketDetailInfo tInfo, final OnClickListener confirmListener, final boolean showReserveButton) {

		// Without agency info, no dialog is built and the method returns quietly.
		final AgentInfoBean aInfo = tInfo.getAgencyInfo();
		if (aInfo == null) {
			return;
		}
		// All views and strings come from the current activity, which must exist.
		final Dialog dialog = new Dialog(currentActivity(), R.style.dialog_shade_style);

		View view = LayoutInflater.from(currentActivity()).inflate(R.layout.view_agency_rule, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		final TextView contentText = (TextView) view.findViewById(R.id.view_agency_rule_content);
		// The rule text starts empty. AgencyRuleCallback fills it and reveals contentLayout when
		// the refund-rule response arrives.
		contentText.setText("");
		TextView agencyName = (TextView) view.findViewById(R.id.tv_agency_name);
		TextView contentView = (TextView) view.findViewById(R.id.tv_agency_phone);
		TextView cabinTv = (TextView) view.findViewById(R.id.view_agency_tv_cabin);
		final View contentLayout = view.findViewById(R.id.view_content);
		final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading_pb);
		Button price = (Button) view.findViewById(R.id.price);
		Button confirm = (Button) view.findViewById(R.id.confirm);
		View close = view.findViewById(R.id.iv_agency_close);
		String foreignString = aInfo.getAgentName();

		// If the agent name contains the R.string.easy text, the fixed easy_ticket string is shown
		// instead of the name.
		agencyName.setText(foreignString.contains(currentActivity().getString(R.string.easy)) ? currentActivity().getString(R.string.easy_ticket) : foreignString);
		cabinTv.setText(currentActivity().getResources().getString(R.string.back_or_change_rule));

		close.setOnClickListener(new CloseClickListener(dialog));
		// The request starts before the dialog is shown. The callback updates the views only while
		// the dialog is showing, and it dismisses the dialog on an error or on a non-matching
		// return code.
		OrderRequests.queryRefundRule(tInfo, new AgencyRuleCallback(dialog, progressBar, contentLayout, contentView, contentText, aInfo));
		// With the reserve button, two buttons show (cancel plus reserve). Without it, only
		// confirm remains, relabeled close and given the one-button background.
		if (showReserveButton) {
			price.setVisibility(View.VISIBLE);
			confirm.setText(currentActivity().getString(R.string.immediately_reserve));
			confirm.setBackgroundResource(R.drawable.agency_rule_btn_bg);
		} else {
			price.setVisibility(View.GONE);
			confirm.setText(currentActivity().getString(R.string.close));
			confirm.setBackgroundResource(R.drawable.agency_rule_one_btn_bg);
		}
		// The price button is always relabeled cancel and dismisses the dialog, whether or not it
		// is visible.
		price.setText(currentActivity().getString(R.string.cancel));
		price.setOnClickListener(new CancelClickListener(dialog));
		// DialogConfirmClickListener receives the rule text view as well as the caller's listener
		// and the dialog.
		confirm.setOnClickListener(new DialogConfirmClickListener(confirmListener, contentText, dialog));
		dialog.setOnDismissListener(new NoOpDismissListener());
		dialog.show();
	}

	/**
	 * 绑定清除图标的监听
	 * 
	 * @param textView
	 */
	public static void bindClearButton(final Runnable clearRunnable, final EditText... textView) {
		// Each field is set up in its own try block, so a failure on one is logged and the others
		// still get the clear icon.
		for (EditText e : textView) {
			try {
				Drawable buttonDrawable = e.getContext().getResources().getDrawable(R.drawable.car_flight_delete_nor);

				// A zero right padding is raised to 1dp; a non-zero padding is left as it is.
				if (e.getPaddingRight() == 0) {
					e.setPadding(//
							e.getPaddingLeft(),//
							e.getPaddingTop(),//
							UiUtil.dpToPx(1),//
							e.getPaddingBottom());
				}
				// The watcher gets the drawable loaded for this field and the shared clear
				// runnable; the touch listener gets only the field.
				e.addTextChangedListener(new ClearIconTextWatcher(e, buttonDrawable, clearRunnable));
				e.setOnTouchListener(new ClearIconTouchListener(e));
			} catch (Exception ex) {
				Log.e("UiUtil", ex.getMessage(), ex);
			}
		}
	}

	public static void showToast(String msg) {
		showToast(CrashApplication.appContext, msg);
	}

	public static int getScreenHeight() {

		return CrashApplication.displayMetrics.heightPixels;
	}

	/**
	 * 翻译错误信息
	 * 
	 * @param errorCode
	 * @return
	 */
	public static String translateError(String errorCode) {
		String msg;
		// Only the exact code "error" maps to the server_exception string. Any other value,
		// including null, is returned unchanged, so plain messages pass straight through.
		if ("error".equals(errorCode)) {
			msg = CrashApplication.appContext.getString(R.string.server_exception);

		} else {
			msg = errorCode;
		}
		return msg;
	}

	public static void showToast(int resId) {
		showToast(CrashApplication.appContext.getString(resId));
	}

	/**
	 * 弹出已打开的activity
	 * 
	 * @param activity
	 */
	public static void popActivity(Activity activity) {
		// The list is logged before removal, so the log still includes the activity being popped.
		for (int i = 0; i < activityStack.size(); i++) {
			Log.d("cActivityArray", i + activityStack.get(i).toString());
		}
		// Removal is by equality; an activity that is not in the list is ignored.
		if (!activityStack.isEmpty() && activity != null && activityStack.contains(activity)) {
			activityStack.remove(activity);
		}
	}

	public static void hideKeyboard(View editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
		// The soft input is hidden only when the input method reports itself active, using the
		// view's application window token.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
		}

	}

	/**
	 * 将文本中第一个电话号码转换为可点击的tel链接
	 */
	public static Spanned linkifyPhones(String text) {
		// Two alternatives: either a 1 followed by ten digits, or an optional + code of 2 to 4
		// digits, an optional bracketed digit run and a dash, then seven or eight digits. E.g. in
		// "Tel 010-12345678" the first alternative fails at 0, and the second matches
		// "010-12345678".
		String phoneRegxTel2Tel = "1([\\d]{10})|((\\+[0-9]{2,4})?\\(?[0-9]+\\)?-?)?[0-9]{7,8}";
		Pattern pattern = Pattern.compile(phoneRegxTel2Tel);
		Matcher matcher = pattern.matcher(text);
		StringBuffer stringBuilder = new StringBuffer(); //标签  >号后面为文本显示颜色
		// Only the first match is wrapped in a tel: anchor with a font color; later numbers stay
		// plain text.
		if (matcher.find()) {
			matcher.appendReplacement(stringBuilder, "<a href='tel:" + matcher.group() + "'><font color='#ff7e29'>" + matcher.group() + "</font></a>");
		}
		// appendTail copies the rest of the text, so when nothing matches, the input goes to HTML
		// parsing unchanged.
		matcher.appendTail(stringBuilder);
		Spanned spanned = Html.fromHtml(stringBuilder.toString());
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);
		// When the parsed result is a SpannableStringBuilder, the spans are rebuilt on the copy.
		// clearSpans drops everything from the HTML, including the font color, and then the link
		// span, a base_other_color_bg foreground and a white background are set over the link's
		// range. Otherwise the copy keeps the spans from parsing.
		if (spanned instanceof SpannableStringBuilder) {
			URLSpan[] urlSpans = spanned.getSpans(0, spanned.length(), URLSpan.class);
			for (int i = 0; i < urlSpans.length; i++) {
				URLSpan span = (URLSpan) urlSpans[i];
				spannableStringBuilder.clearSpans();

				spannableStringBuilder.setSpan(span, spanned.getSpanStart(span), spanned.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				spannableStringBuilder.setSpan(new ForegroundColorSpan(CrashApplication.appContext.getResources().getColor(R.color.base_other_color_bg)), spanned.getSpanStart(span),
						spanned.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				spannableStringBuilder.setSpan(new BackgroundColorSpan(CrashApplication.appContext.getResources().getColor(R.color.white)), spanned.getSpanStart(span), spanned.getSpanEnd(span),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			}
		}

		return spannableStringBuilder;
	}

	public static void openAccountPage() {
		Intent intent = new Intent(CrashApplication.appContext, AccountActivity.class);
		// NEW_TASK is needed because the start comes from the application context rather than an
		// activity. EXCLUDE_FROM_RECENTS keeps the page out of the recents list.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		CrashApplication.appContext.startActivity(intent);
	}

	public static void showKeyboard(View editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
		// The keyboard is requested for the given view.
		imm.showSoftInput(editText, 0);

	}

	public static void showProgressInCurrent(){
		// Shows the shared progress dialog on the last pushed activity.
		UiUtil.showProgress(UiUtil.currentActivity());
	}
	

	/**
	 * 取消等待对话框
	 */
	public static void dismissProgress() {

		if (progressDialog != null) {
			// cancel() also dismisses, which fires HintDismissListener and clears the field. When
			// the field is null, nothing happens.
			progressDialog.cancel();
		}
	}

	/**
	 * 当前打开的activity
	 */
	public static Activity currentActivity() {
		// Returns the most recently pushed activity still in the list, or null when the list is
		// empty.
		if (!activityStack.isEmpty()) {
			return activityStack.get(activityStack.size() - 1);
		}
		return null;
	}

	public static void finishFillOrderForms() {
		// Every FillOrderFormActivity in the list is finished; the list itself is not changed
		// here.
		for (Activity a : activityStack) {
			if (a instanceof FillOrderFormActivity) {
				
				a.finish();
			}

		}
	}

	public static void finishAll() {
		// Finishes every tracked activity without clearing the list.
		for (Activity a : activityStack) {
			a.finish();
		}
	}

	/**
	 * 关闭除首页和订单管理页面之外的页面
	 */
	public static void finishAllExceptMain() {

		// MainActivity and OrderManageActivity instances are kept and every other activity is
		// finished. The list is then cleared and the kept ones are re-pushed in their original
		// order, so the current activity becomes the last kept one.
		List<Activity> list = new ArrayList<Activity>();
		for (Activity a : activityStack) {
			if (a instanceof MainActivity || a instanceof OrderManageActivity) {
				list.add(a);
			} else {
				a.finish();
			}
		}
		activityStack.clear();
		for (Activity activity : list) {
			UiUtil.pushActivity(activity);
		}
	}

	/**
	 * 关闭除首页和第一个机票详情页面以外的其它界面（未找到详情页面时保留第一个页面）
	 */
	public static void finishAllExceptTicketDetail() {
		List<Activity> list = new ArrayList<Activity>();
		// Defaults to 0, so when no TicketDeatilActivity is found, the first tracked activity is
		// kept.
		int result = 0;
		int length = activityStack.size();
		for (int i = 0; i < length; i++) {
			Activity a = activityStack.get(i);
			if (a instanceof TicketDeatilActivity) {
				result = i;
				// Stops at the first TicketDeatilActivity; any later ones are finished below.
				break;
			}
		}
		// Example: the list [MainActivity, A, TicketDeatilActivity, B] gives result 2, keeps
		// indexes 0 and 2, and finishes A and B.
		for (int i = 0; i < length; i++) {
			Activity a = activityStack.get(i);
			if (a instanceof MainActivity || result == i) {
				list.add(a);
			} else {
				a.finish();
			}
		}
		// Kept activities are re-pushed in order, so the kept detail page becomes current when it
		// comes after MainActivity.
		activityStack.clear();
		for (Activity activity : list) {
			UiUtil.pushActivity(activity);
		}
	}

}
