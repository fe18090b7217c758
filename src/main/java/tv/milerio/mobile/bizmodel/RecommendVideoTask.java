/*
 * Runnable that GETs recommended videos for one game id, which is placed in the path. It is tagged
 * RECOMMEND_VIDEO, so the owner parses the reply with VideoFeedParser.
 */
package tv.milerio.mobile.bizmodel;

class RecommendVideoTask implements Runnable {

    final GameVideoBizModel owner;

    final int gameId;

    RecommendVideoTask(GameVideoBizModel owner, int gameId) {
        super();
        this.owner = owner;
        this.gameId = gameId;
    }



    @Override
    public void run() {
        owner.sendGetRequest(GameVideoBizModel.RequestType.RECOMMEND_VIDEO, "/v1/gamevideo_list/recommend/%d", gameId);
    }

}
