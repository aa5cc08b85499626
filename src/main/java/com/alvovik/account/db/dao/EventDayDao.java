/*
 * Looks up event-day rows through clazzDao, the ORMLite Dao this class inherits from BaseDao.
 */
package com.alvovik.account.db.dao;

import android.content.Context;

import com.alvovik.account.node.db.EventDayNode;

import java.sql.SQLException;

public class EventDayDao extends BaseDao<EventDayNode> {

    public EventDayDao(Context context) throws SQLException {
        super(context, EventDayNode.class);
    }

    /**
     * Returns the first row whose id and status both equal the arguments, or null when no row
     * matches or the query throws SQLException.
     */
    public EventDayNode queryForComplete(int id, int status){
        EventDayNode eventDayNode;
        try {
            eventDayNode = clazzDao.queryBuilder().where().eq("id",id).and().eq("status",status).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
        if (eventDayNode == null){
            return null;
        }
        return eventDayNode;
    }
}
