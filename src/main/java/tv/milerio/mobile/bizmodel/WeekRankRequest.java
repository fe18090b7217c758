/*
 * A Runnable that sends the same top-list GET as DayRankRequest, with the same fields, and differs
 * only in its request type, WEEK_RANK.
 */
package tv.milerio.mobile.bizmodel;

class WeekRankRequest implements Runnable {

    final GameVideoBizModel api;
    final int listType;
    final int offset;
    final int count;
    final long updateTime;

    WeekRankRequest(GameVideoBizModel api, int listType, int offset, int count, long updateTime) {
        this.api = api;
        this.listType = listType;
        this.offset = offset;
        this.count = count;
        this.updateTime = updateTime;
    }

    @Override
    public void run() {
        // The arguments fill list_type, offset, count and update_time, in that order.
        api.sendGetRequest(GameVideoBizModel.RequestType.WEEK_RANK, "/v1/gamevideo_list/top?list_type=%d&offset=%d&count=%d&update_time=%d", listType, offset, count,
                updateTime);
    }
}
