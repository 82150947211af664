/*
 * Content observer that reacts to changes in the SMS store by loading unread inbox messages from
 * one fixed sender through a CursorLoader. It writes the trailing four-digit code of the newest
 * message into an EditText. onChange starts the loader, and onCreateLoader builds the query from
 * the projection and selection set in the constructor. onLoadFinished then hands the cursor to
 * extractCode.
 */
package data.db;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收到短信后自动填充验证码.
 */
@TargetApi(19)
public class SmsCodeObserver extends ContentObserver implements LoaderManager.LoaderCallbacks {
    private Activity activity = null;
    private String verificationCode = "";
    private EditText codeInput = null;
    private String[] projection = null;
    private String selection;
    private String[] selectionArgs = null;

    private String senderAddress = "10690000000000";

    public SmsCodeObserver(Activity activity, Handler handler, EditText codeInput) {
        super(handler);
        this.activity = activity;
        this.codeInput = codeInput;
        projection = new String[] {
                "_id", "address", "body", "read"
        };
        // Matches only messages from senderAddress whose read flag is 0, which means unread ones.
        selection = "address = ? and read = ?";
        selectionArgs = new String[] {
                senderAddress, "0"
        };
    }

    public static final String SMS_INBOX_URI = "content://sms/inbox";

    public void extractCode(Loader<Cursor> loader, Cursor cursor) {
        if (cursor != null) {
            cursor.moveToFirst();
            // The cursor is sorted by date descending, so the first row is the most recent
            // matching message. An empty cursor leaves the input untouched.
            if (cursor.moveToFirst()) {
                String smsBody = cursor.getString(cursor.getColumnIndex("body"));
                Log.i("---smsbody--", "sms received");

                // 验证码为短信末尾的4位数字
                String regEx = "\\d{4}$";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(smsBody.toString());
                // The pattern needs four digits at the very end of the body: "code 4821" gives
                // "4821", but a body ending in a period does not match. Without a match,
                // verificationCode keeps its previous value, which starts empty, and that value is
                // still written to the input.
                if (m.find()) {
                    verificationCode = m.group();
                }
                /* set the code to the edittext widget */
                codeInput.setText(verificationCode);
            }
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // With loader id 0, initLoader reuses the existing loader on later changes instead of
        // creating a new one each time.
        this.activity.getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Queries the SMS inbox, newest first, limited to the id, address, body and read columns.
        return new CursorLoader(this.activity,
                Uri.parse(SMS_INBOX_URI),
                this.projection,
                this.selection,
                this.selectionArgs,
                "date desc");
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        extractCode(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }
}
