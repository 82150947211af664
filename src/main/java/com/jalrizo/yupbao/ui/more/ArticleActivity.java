/*
 * Shows the registration agreement, which is kept as a bundled asset text file. onCreate binds the
 * text view and starts a background task. The task reads the asset line by line, and onPostExecute
 * passes the text to the view on the UI thread.
 */
package com.jalrizo.yupbao.ui.more;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.ui.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ArticleActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article);
		initBaseViews("注册协议", true, false);
		articleView = (TextView) findViewById(R.id.tv_article);
		// articleView must be assigned before this, because onPostExecute writes to it.
		new LoadArticleTask().execute();
	}

	private TextView articleView;

	private class LoadArticleTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			try {
				InputStream is = getResources().getAssets().open("article.txt");
				InputStreamReader read = new InputStreamReader(is);
				BufferedReader reader = new BufferedReader(read);
				StringBuilder content = new StringBuilder();
				content.setLength(0);
				String line = null;
				while ((line = reader.readLine()) != null) {
					// readLine strips line endings, so each line gets a newline back and the
					// result ends with one.
					content.append(line + "\n");
				}
				return content.toString();
			} catch (IOException e) {
				Log.e(ArticleActivity.class.getName(), e.getMessage());
			}
			// If the read fails, the view is given an empty string.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			articleView.setText(result);
		}
	}
}
