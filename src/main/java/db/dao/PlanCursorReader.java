/*
 * Adapts PlanInfoDao.cursorToPlans to DatabaseManager.CursorMapper so queryList can turn planinfo
 * rows into plan objects.
 */
package db.dao;

import android.database.Cursor;

import com.mileno.data.PlanDetailInfoBean;

import data.db.DatabaseManager;

import java.util.List;

/**
 * PlanCursorReader
 */
class PlanCursorReader implements DatabaseManager.CursorMapper<PlanDetailInfoBean> {

	@Override
	public List<PlanDetailInfoBean> fromCursor(Cursor cursor) {
		return PlanInfoDao.cursorToPlans(cursor);
	}

}
