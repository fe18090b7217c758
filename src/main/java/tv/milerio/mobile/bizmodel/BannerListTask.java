/*
 * Runnable that sends a GET with no path arguments to the hot ad path, tagged BANNER_LIST for the
 * owner's RequestResult handler.
 */
package tv.milerio.mobile.bizmodel;

class BannerListTask implements Runnable {

    final GameVideoBizModel owner;

    BannerListTask(GameVideoBizModel owner) {
        super();
        this.owner = owner;
    }



    @Override
    public void run() {
        owner.sendGetRequest(GameVideoBizModel.RequestType.BANNER_LIST, "/v1/ad/hot");
    }

}
