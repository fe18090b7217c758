/*
 * Runnable that sends a DELETE with an empty body to the favorite path of one video. It is tagged
 * REMOVE_FAVORITE, which the owner's GetResult handler matches.
 */
package tv.milerio.mobile.bizmodel;

class RemoveFavoriteTask implements Runnable {

    final GameVideoBizModel owner;

    final int videoId;

    RemoveFavoriteTask(GameVideoBizModel owner, int videoId) {
        super();
        this.owner = owner;
        this.videoId = videoId;
    }



    @Override
    public void run() {
        owner.sendDeleteRequest(GameVideoBizModel.RequestType.REMOVE_FAVORITE, "/v1/gamevideo/%d/favorite",
                "", new Object[]{videoId});
    }

}
