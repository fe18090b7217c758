/*
 * Runnable that GETs a page of hot videos with offset, count and updateTime in the query, tagged
 * HOT_VIDEO. queryHotVideo supplies its pageIndex as offset and pageSize as count.
 */
package tv.milerio.mobile.bizmodel;

class HotVideoTask implements Runnable {

    final GameVideoBizModel owner;

    final int offset;

    final int count;

    final long updateTime;

    HotVideoTask(GameVideoBizModel owner, int offset, int count, long updateTime) {
        super();
        this.owner = owner;
        this.offset = offset;
        this.count = count;
        this.updateTime = updateTime;
    }



    @Override
    public void run() {
        owner.sendGetRequest(GameVideoBizModel.RequestType.HOT_VIDEO, "/v1/gamevideo_list/hot?offset=%d&count=%d&update_time=%d",
                            offset, count,updateTime);
    }

}
