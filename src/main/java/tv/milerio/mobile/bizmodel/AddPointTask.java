/*
 * Runnable that POSTs an empty body to the like path of one video. It is tagged ADD_POINT, which
 * the owner's UploadResult handler matches.
 */
package tv.milerio.mobile.bizmodel;

class AddPointTask implements Runnable {

    final GameVideoBizModel owner;

    final int videoId;

    AddPointTask(GameVideoBizModel owner, int videoId) {
        super();
        this.owner = owner;
        this.videoId = videoId;
    }



    @Override
    public void run() {
        owner.sendPostRequest(GameVideoBizModel.RequestType.ADD_POINT, "/v1/gamevideo/%d/like", "", new Object[]{videoId});
    }

}
