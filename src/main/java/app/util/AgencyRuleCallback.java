/*
 * Volley callback for the refund-rule request started by the agency rule dialog. On a response
 * with return code "999999" it hides the progress bar, shows the content area, puts the linked
 * phone text into one view, and puts the cabin line plus the decoded rule text into another. On an
 * error, or on any other return code, it dismisses the dialog. The dialog builder hands in all the
 * views and the agent info, and updates for the matching code happen only while the dialog is
 * still showing.
 */
package app.util;

import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.net.response.ReruleResponse;
import com.mileno.data.AgentInfoBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import net.rentarex.VolleyErrorListener;

class AgencyRuleCallback extends VolleyErrorListener {
	private final Dialog dialog;
	private final ProgressBar progressBar;
	private final View contentLayout;
	private final TextView contentView;
	private final TextView contentText;
	private final AgentInfoBean aInfo;

	AgencyRuleCallback(final Dialog dialog, final ProgressBar progressBar, final View contentLayout, final TextView contentView, final TextView contentText, final AgentInfoBean aInfo) {
		super();
		this.dialog = dialog;
		this.progressBar = progressBar;
		this.contentLayout = contentLayout;
		this.contentView = contentView;
		this.contentText = contentText;
		this.aInfo = aInfo;
	}

	/**
	 * Colors the text with base_other_color_bg from the first occurrence of the note marker to the
	 * end. Text without the marker gets no span. EXCLUSIVE_INCLUSIVE lets text inserted at the
	 * span's end take the color too.
	 */
	private SpannableString highlightNote(String text) {
		SpannableString spn = new SpannableString(text);

		if (text.contains("备注：")) {

			spn.setSpan(new ForegroundColorSpan(UiUtil.currentActivity().getResources().getColor(R.color.base_other_color_bg)), text.indexOf("备注："), text.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return spn;
	}

	public void showRule(ReruleResponse response) {
		// A null response is ignored and leaves the dialog as it is, with the progress bar still
		// visible.
		if (response != null) {
			if (response.returnCode.equals("999999")) {

				// Views are touched only while the dialog is still open, so a response that
				// arrives after the user closed it changes nothing.
				if (dialog != null && dialog.isShowing()) {
					progressBar.setVisibility(View.GONE);
					contentLayout.setVisibility(View.VISIBLE);
					contentView.setText(UiUtil.linkifyPhones(response.getTel()));
					// Both views get LinkMovementMethod so that tel: link spans respond to taps.
					contentText.setMovementMethod(LinkMovementMethod.getInstance());
					contentView.setMovementMethod(LinkMovementMethod.getInstance());

					try {
						// URL decoding turns '+' into a space and %XX escapes into UTF-8
						// characters, e.g. "a%20b+c" becomes "a b c". The decoded rule follows the
						// cabin line after a newline.
						contentText.setText(highlightNote("舱位：" + FormatUtils.getCabinClassName(aInfo.getClazzCn()) + "（" + aInfo.getClazzEn() + "舱）\n"
								+ URLDecoder.decode(response.getTxt(), "utf-8")));
					} catch (UnsupportedEncodingException e) {

						// Every Java platform supports UTF-8, so this branch exists only to
						// satisfy the checked exception.
						Log.e("showRuleDialog", e.getMessage());

					}

				}

			} else {
				UiUtil.showToast(response.returnMsg);
				dialog.dismiss();
			}
		}

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		// Any network error closes the dialog after the parent listener has handled it.
		dialog.dismiss();
	}

	@Override
	public void onResponse(Object response) {
		// The request is expected to deliver a ReruleResponse; the cast throws for any other type.
		showRule((ReruleResponse) response);
	}

}
