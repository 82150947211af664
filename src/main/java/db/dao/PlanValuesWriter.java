/*
 * Adapts PlanInfoDao.toContentValues to DatabaseManager.ContentValuesMapper so insert can write a
 * plan as one planinfo row.
 */
package db.dao;

import android.content.ContentValues;

import com.mileno.data.PlanDetailInfoBean;

import data.db.DatabaseManager;

/**
 * PlanValuesWriter
 */
class PlanValuesWriter implements DatabaseManager.ContentValuesMapper<PlanDetailInfoBean> {

	@Override
	public ContentValues toContentValues(PlanDetailInfoBean value) {
		return PlanInfoDao.toContentValues(value);
	}

}
