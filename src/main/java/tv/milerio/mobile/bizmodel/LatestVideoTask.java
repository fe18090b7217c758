/*
 * Runnable that GETs a page of new videos with offset, count and updateTime in the query, tagged
 * LATEST_VIDEO. queryLatestVideo supplies its pageIndex as offset and pageSize as count.
 */
package tv.milerio.mobile.bizmodel;

class LatestVideoTask implements Runnable {

    final GameVideoBizModel owner;

    final int offset;

    final int count;

    final long updateTime;

    LatestVideoTask(GameVideoBizModel owner, int offset, int count, long updateTime) {
        super();
        this.owner = owner;
        this.offset = offset;
        this.count = count;
        this.updateTime = updateTime;
    }



    @Override
    public void run() {
        owner.sendGetRequest(GameVideoBizModel.RequestType.LATEST_VIDEO, "/v1/gamevideo_list/new?offset=%d&count=%d&update_time=%d",
                            offset, count,updateTime);
    }

}
