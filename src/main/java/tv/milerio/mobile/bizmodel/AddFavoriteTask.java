/*
 * Runnable that POSTs an empty body to the favorite path of one video. It is tagged ADD_FAVORITE,
 * the type the owner's UploadResult handler matches.
 */
package tv.milerio.mobile.bizmodel;

class AddFavoriteTask implements Runnable {

    final GameVideoBizModel owner;

    final int videoId;

    AddFavoriteTask(GameVideoBizModel owner, int videoId) {
        super();
        this.owner = owner;
        this.videoId = videoId;
    }



    @Override
    public void run() {
        owner.sendPostRequest(GameVideoBizModel.RequestType.ADD_FAVORITE, "/v1/gamevideo/%d/favorite",
                "", new Object[]{videoId});
    }

}
