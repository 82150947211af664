/*
 * Deletes a download task's output file when the timer fires, if the file was created and still
 * exists.
 */
package com.jalrizo.yupbao.service;

import java.util.TimerTask;

class DeleteFileTask extends TimerTask {
	final DownloadService.DownloadTask task;

	DeleteFileTask(DownloadService.DownloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.outputFile != null && task.outputFile.exists()) {
			task.outputFile.delete();
		}
	}
}
