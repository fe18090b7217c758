/*
 * A Runnable that holds the list type and paging values for the top video list and sends them as a
 * GET under request type DAY_RANK when run.
 */
package tv.milerio.mobile.bizmodel;

class DayRankRequest implements Runnable {

    final GameVideoBizModel api;
    final int listType;
    final int offset;
    final int count;
    final long updateTime;

    DayRankRequest(GameVideoBizModel api, int listType, int offset, int count, long updateTime) {
        this.api = api;
        this.listType = listType;
        this.offset = offset;
        this.count = count;
        this.updateTime = updateTime;
    }

    @Override
    public void run() {
        // The four arguments line up, in order, with the %d placeholders for list_type, offset,
        // count and update_time.
        api.sendGetRequest(GameVideoBizModel.RequestType.DAY_RANK, "/v1/gamevideo_list/top?list_type=%d&offset=%d&count=%d&update_time=%d", listType, offset, count,
                updateTime);
    }
}
