/*
 * A Runnable that sends a GET for the videos of the user given by userId, paged by offset and
 * count, under request type MY_VIDEO.
 */
package tv.milerio.mobile.bizmodel;

class MyVideoRequest implements Runnable {

    final GameVideoBizModel api;
    final int userId;
    final int offset;
    final int count;

    MyVideoRequest(GameVideoBizModel api, int userId, int offset, int count) {
        this.api = api;
        this.userId = userId;
        this.offset = offset;
        this.count = count;
    }

    @Override
    public void run() {
        // The arguments fill userId, offset and count, in that order.
        api.sendGetRequest(GameVideoBizModel.RequestType.MY_VIDEO, "/v1/gamevideo_list/user/%d?offset=%d&count=%d", userId, offset, count);
    }
}
